package app.tvcontroller;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;

import com.symerex.client.connect.core.models.StartOverPlaybackOptionModel;
import com.symerex.client.connect.tv.utils.TvSnackBar;

import app.playback.MediaSessionHolder;
import app.playback.model.PlaybackSession;
import app.playback.session.MediaSessionController;

import java.util.List;

import unnamed.ReplayTypeSupplier;

/**
 * The TV controller's snack bar over playback: the start-over hint (StartOverButtonAction shows
 * it for content that can start over, StartOverClickListener acts on its click). Its callback
 * follows the media session while the controller is started.
 */
public class ErrorAction {
    public static final String TAG = "ErrorAction";

    /** What a click on the snack bar is handed to: the TV controller's ErrorCallback. */
    public interface Listener {
    }

    /** Whether the user has dismissed the start-over hint (a key while it showed). */
    public static class StartOverState {
        public boolean dismissed;

        public boolean isDismissed() {
            return dismissed;
        }
    }

    /**
     * The media controller's callback: each new content offers its start-over options (the
     * programme on air starts over, any other is replayed) to StartOverButtonAction, which may show
     * the hint again, unless dismissed.
     */
    public static class Owner extends MediaControllerCompat.Callback {
        public final ErrorAction outer;

        public Owner(ErrorAction outer) {
            this.outer = outer;
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            PlaybackSession session = MediaSessionHolder.getInstance().getSession();
            if (outer.subscription != null) {
                outer.subscription.unsubscribe();
                outer.subscription = null;
            }
            if (session == null) {
                return;
            }
            StartOverPlaybackOptionModel options = session.getStartOverOptions();
            StartOverPlaybackOptionModel.ReplayType type = session.isProgramRunning()
                    ? StartOverPlaybackOptionModel.ReplayType.START_OVER : StartOverPlaybackOptionModel.ReplayType.REPLAY;
            outer.subscription = rx.Observable.just((List) options.options)
                    .doOnSubscribe(new StartOverRefreshAction(this))
                    .map(new ReplayTypeSupplier(0, type))
                    .subscribe(new StartOverButtonAction(this, options, session));
        }
    }

    public final Context context;
    public final MediaSessionController sessionController;
    public final TvSnackBar snackBar;
    public final Listener listener;
    public final Owner callback = new Owner(this);
    public final StartOverState startOverState = new StartOverState();
    public MediaControllerCompat mediaController;
    public rx.Subscription subscription;
    public boolean showStartOverHint = true;
    public boolean startOverDismissed;

    public ErrorAction(Activity activity, MediaSessionController sessionController, TvSnackBar snackBar, Listener listener) {
        this.context = activity;
        this.sessionController = sessionController;
        this.snackBar = snackBar;
        this.listener = listener;
    }
}
