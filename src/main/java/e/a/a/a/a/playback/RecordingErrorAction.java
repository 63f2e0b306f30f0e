/*
 * Logs the failed lookup at error level under the helper's tag, then starts the default playback
 * on the main thread. Each failure builds a fresh PlaybackHelper from the stored navigator and
 * controller.
 */
package e.a.a.a.a.playback;

import android.os.Handler;
import android.os.Looper;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import app.tv.fragments.UiFragmentInterface;
import app.tvcontroller.TvControllerFragment;
import rx.functions.Action1;

/** The recording that ended could not be looked up: the default playback takes over. */
public final class RecordingErrorAction implements Action1<Throwable> {
    public final UiFragmentInterface navigator;
    public final TvControllerFragment controllerFragment;

    public RecordingErrorAction(UiFragmentInterface navigator, TvControllerFragment controllerFragment) {
        this.navigator = navigator;
        this.controllerFragment = controllerFragment;
    }

    @Override
    public void call(Throwable error) {
        Logger2.getInstance().log(PlaybackHelper.TAG, EventConstants.LogLevel.ERROR, "recording lookup failed: {}", error);
        // The helper's work is posted to the main looper, whatever thread delivers the error; only
        // the log line is written on the calling thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new PlaybackHelper(navigator, controllerFragment).playDefault(false);
            }
        });
    }
}
