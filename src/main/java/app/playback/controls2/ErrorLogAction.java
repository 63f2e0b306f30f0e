/*
 * Stateless action that logs a throwable's message at error level under the playback log tag. One
 * shared instance serves every caller.
 */
package app.playback.controls2;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

import app.core.logging.Logger2;

/**
 * A simple action which logs an error throwable
 */
public final class ErrorLogAction implements rx.functions.Action1 {

    public static final ErrorLogAction INSTANCE = new ErrorLogAction();

    @Override
    public void call(Object value) {
        // A non-throwable value fails this cast. A throwable with no message passes null to the
        // logger.
        Throwable throwable = (Throwable) value;
        Logger2.getInstance().log(MobilePlaybackFragment.LOG_TAG, EventConstants.LogLevel.ERROR, throwable.getMessage());
    }
}
