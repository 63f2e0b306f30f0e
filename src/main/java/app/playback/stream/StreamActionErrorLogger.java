/*
 * Logs a failed stream manager request together with the action name it was built for, such as
 * play, heartbeat or stop; sendStreamAction attaches it with doOnError, so the error still
 * propagates.
 */
package app.playback.stream;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

public final class StreamActionErrorLogger implements rx.functions.Action1 {

    public final String action;

    public StreamActionErrorLogger(String action) {
        this.action = action;
    }

    @Override
    public final void call(Object o) {
        Throwable error = (Throwable) o;

        Logger2.getInstance().log("SymerexStreamSession", EventConstants.LogLevel.ERROR, "got error \"{}\" posting stream session action {}", error, action);
    }
}
