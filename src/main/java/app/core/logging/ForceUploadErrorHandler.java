/*
 * Rx error callback for a forced log upload: it casts the received value to Throwable and logs it
 * at ERROR under RemoteLoggerAppender's name, with the throwable filling the message's {}
 * placeholder.
 */
package app.core.logging;

import com.symerex.client.connect.core.log.RemoteLoggerAppender;
import com.symerex.client.connect.core.log.event.EventConstants;

import java.util.Set;

public final class ForceUploadErrorHandler implements rx.functions.Action1 {

    public static final ForceUploadErrorHandler INSTANCE = new ForceUploadErrorHandler();
    
    @Override
    public final void call(Object arg) {
        // A non-Throwable argument throws ClassCastException here.
        Throwable error = (Throwable) arg;
        Logger2 logger = Logger2.getInstance();
        Object[] args = {error};
        Set<String> excludedTags = RemoteLoggerAppender.excludedTags;
        logger.log(RemoteLoggerAppender.SIMPLE_NAME, EventConstants.LogLevel.ERROR, "Error while forcing an upload of all log messages that have not yet been uploaded. : {}", args);
    }
}
