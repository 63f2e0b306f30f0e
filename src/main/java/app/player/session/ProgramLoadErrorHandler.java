/*
 * Stateless Rx error callback, shared through INSTANCE, that logs at ERROR level under
 * LiveProgramPlayer's tag that a channel's program failed to load. The throwable's toString is
 * appended to the message.
 */
package app.player.session;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

public final class ProgramLoadErrorHandler implements rx.functions.Action1 {
    public static final ProgramLoadErrorHandler INSTANCE = new ProgramLoadErrorHandler();

    @Override
    public final void call(Object value) {
        Throwable error = (Throwable) value;
        String tag = LiveProgramPlayer.TAG;
        Logger2.getInstance().log(LiveProgramPlayer.TAG, EventConstants.LogLevel.ERROR, "Failed to load the Program from Channel: " + error.toString(), new Object[0]);
    }
}
