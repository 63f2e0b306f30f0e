/*
 * Error callback for starting playback through a PlaybackHelper. A PlaybackException goes to the
 * device playback error display, except for code 15 while the helper's request is out of home. Any
 * other throwable is logged and passed to the helper's showError.
 */
package e.a.a.a.a.playback;

import android.app.Activity;

import app.core.logging.Logger2;
import app.playback.DeviceCapabilities;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.media.authorization.PlaybackException;

/**
 * Handles errors raised while starting playback of a content item.
 */
public final class PlaybackErrorHandler3 implements rx.functions.Action1 {

    public final PlaybackHelper controller;
    public final Activity activity;

    public PlaybackErrorHandler3(PlaybackHelper controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void call(Object o) {
        PlaybackHelper controller = this.controller;
        Activity context = this.activity;
        Throwable e = (Throwable) o;
        if (e instanceof PlaybackException) {
            // This reads the helper's playbackRequest, so that field must be set before playback
            // fails.
            if (controller.playbackRequest.outOfHome && ((PlaybackException) e).getErrorCode() == 15) {
                // In this case nothing is shown; a cause is only attached to the exception.
                // initCause throws IllegalStateException if the exception's cause was already set.
                e.initCause(new Throwable("Cannot play In-Home specific content while traveling."));
            } else {
                DeviceCapabilities.showPlaybackError(context, e);
            }
        } else { // unknown or generic playback error
            Logger2.getInstance().log("NET003DEBUG", EventConstants.LogLevel.ERROR, "exception in startPlayback (possibly getting uri to startPlayback): {}", e);
            // showError gets the throwable's toString as its message, along with the throwable
            // itself.
            controller.showError(e.toString(), e);
        }
    }
}
