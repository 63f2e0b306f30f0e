/*
 * A shared Action1 for a failed initial channel start: it casts the emitted value to Throwable and
 * logs it at error level under PlaybackHelper.TAG, without touching the UI.
 */
package e.a.a.a.a.playback;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

public final class InitialChannelErrorAction implements rx.functions.Action1 {
    public static final InitialChannelErrorAction INSTANCE = new InitialChannelErrorAction();

    @Override
    public final void call(Object o) {
        Throwable error = (Throwable) o;
        String tag = PlaybackHelper.TAG;
        Logger2 logger = Logger2.getInstance();
        String message = "Failed to play initial channel with error: " + error;
        logger.log(PlaybackHelper.TAG, EventConstants.LogLevel.ERROR, message, new Object[0]);
    }
}
