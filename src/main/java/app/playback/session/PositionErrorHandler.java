/*
 * Error callback for the position update timer, shared through INSTANCE; it logs the throwable's
 * text at error level under the PositionUpdateTimer tag and does nothing else.
 */
package app.playback.session;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

public final class PositionErrorHandler implements rx.functions.Action1 {

    public static final PositionErrorHandler INSTANCE = new PositionErrorHandler();

    @Override
    public final void call(Object params) {
        Throwable error = (Throwable) params;
        String tag = ForwardingPlaybackListener.TAG;

        Logger2.getInstance().log("PositionUpdateTimer", EventConstants.LogLevel.ERROR, "Error during position update timer: " + error, new Object[0]);
    }
}
