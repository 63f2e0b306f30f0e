package e.a.a.a.a.playback;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.symerex.client.connect.core.media.constants.MediaSessionType;

import java.lang.ref.WeakReference;

import app.playback.session.MediaSessionController;
import app.playback.session.Player2;
import app.playback.session.PlayerSessionHolder;
import app.playback.session.StateCheck;
import com.symerex.client.connect.tv.presenters.DraweeCardView;
import rx.Subscription;

/**
 * The inline preview player of a focused TV card or info row: a secondary (picture-in-picture)
 * session that plays into the row's video container while the row has focus. Switched off for
 * good (enabled) when the hardware decoder can't play the preview.
 */
public class FocusHelper implements StateCheck {
    public static final String TAG = "FocusHelper";

    /** Previews play only while this is on. */
    public static boolean enabled = true;

    public WeakReference<Activity> activityRef;
    public ViewGroup target;
    public MediaSessionController.PlaybackListener listener;
    public PlayerSessionHolder sessionHolder;
    /** The subscription of the preview's content load, while it runs. */
    public Subscription subscription;

    /** Starts a preview session in the target container; the listener hears its events. */
    public void attach(Activity activity, ViewGroup target, MediaSessionController.PlaybackListener listener) {
        release();
        this.activityRef = new WeakReference<>(activity);
        this.target = target;
        this.listener = listener;
        if (!enabled || activity == null || !(target instanceof FrameLayout)) {
            return;
        }
        sessionHolder = Player2.getInstance().createSession(activity, (FrameLayout) target, TAG, MediaSessionType.PIP, this);
        if (listener != null) {
            sessionHolder.getSession().listeners.add(listener);
        }
    }

    /** Ends the preview of the target and gives the container back to the row. */
    public void restore(ViewGroup target) {
        release();
        if (target != null) {
            target.removeAllViews();
        }
    }

    /** Ends the preview playing in the card's video container. */
    public void release(DraweeCardView card) {
        restore(card.getVideoViewContainer());
    }

    public void release() {
        Subscription running = subscription;
        if (running != null) {
            running.unsubscribe();
        }
        subscription = null;
        PlayerSessionHolder holder = sessionHolder;
        sessionHolder = null;
        if (holder != null) {
            if (listener != null) {
                holder.getSession().listeners.remove(listener);
            }
            holder.release();
        }
    }

    /** A preview may play live content. */
    @Override
    public boolean isLiveAllowed() {
        return true;
    }
}
