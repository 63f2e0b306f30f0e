/*
 * An Action1 for a failed unrestricted channel start: it shows the playback error on the
 * background playback fragment and logs the Throwable at error level under
 * PlaybackErrorHandler.TAG.
 */
package e.a.a.a.a.playback;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import app.tvcontroller.TvControllerFragment;
import app.tvcontroller.UiActionHandler;

public final class UnrestrictedChannelErrorAction implements rx.functions.Action1 {
    public final UiActionHandler handler;

    @Override
    public final void call(Object o) {
        UiActionHandler uiActionHandler = this.handler;
        Throwable error = (Throwable) o;
        ((TvControllerFragment) uiActionHandler).backgroundPlaybackFragment.showPlaybackError();
        Logger2 logger = Logger2.getInstance();
        // String concatenation uses the throwable's toString, so its class name and message appear
        // in the log.
        String message = "Failed to play unrestricted channel with error: " + error;
        logger.log(PlaybackErrorHandler.TAG, EventConstants.LogLevel.ERROR, message, new Object[0]);
    }

    public UnrestrictedChannelErrorAction(UiActionHandler uiActionHandler) {
        this.handler = uiActionHandler;
    }
}
