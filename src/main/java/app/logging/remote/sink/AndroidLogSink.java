/*
 * Event sink that does nothing with received events beyond a null check. Instead it offers
 * logMessage, which formats a message and hands it to log4j for the named logger. On a stream
 * error it reports to the Android log, then cancels and forgets the Logger2 subscription
 * registered under its TAG.
 */
package app.logging.remote.sink;

import android.util.Log;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.tvcontroller.StringUtils;
import app.core.logging.Logger2;
import app.core.logging.LogEvent;

import rx.Subscription;

import java.util.Objects;

import org.apache.log4j.Level;

public class AndroidLogSink extends AsyncEventSink {
    public static final String TAG = "c";

    /**
     * Passed to log4j as the caller's class name, which log4j uses to find the calling frame for
     * location info.
     */
    public static final String LOGGER_NAME = Logger2.class.getCanonicalName();

    @Override
    public void handleEvent(LogEvent event) {
        Objects.requireNonNull(event);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable error) {
        String tag = TAG;
        Log.e(tag, StringUtils.concat("Exception during logging :", error));
        Logger2 logger = Logger2.getInstance();
        // The entry is removed even when its subscription was null or already unsubscribed.
        if (logger.subscriptions.containsKey(tag)) {
            Subscription subscription = logger.subscriptions.get(tag);
            if (!(subscription == null || subscription.isUnsubscribed())) {
                subscription.unsubscribe();
            }
            logger.subscriptions.remove(tag);
        }
    }

    public final void logMessage(String tag, EventConstants.LogLevel level, String threadName, String format, Object... args) {
        String message;
        boolean hasArgs = false;
        if (StringUtils.isNotEmpty(format)) {
            // Only the first argument is checked: args {null, 5} counts as no arguments, so the
            // format is used verbatim.
            if (StringUtils.isNotEmpty(args) && args[0] != null) {
                hasArgs = true;
            }
            if (hasArgs) {
                // {}-style formats go through StringUtils.formatMessage. Any other format is
                // treated as a String.format pattern, which can throw IllegalFormatException
                // outside the try below.
                if (format.contains("{}")) {
                    message = StringUtils.formatMessage(format, args).message;
                } else {
                    message = String.format(format, args);
                }
            } else {
                message = format;
            }
        } else {
            message = null;
        }
        String line = StringUtils.concat("Thread: [", threadName, "] - ", message);
        try {
            if (StringUtils.isNotEmpty(line)) {
                // Levels map one to one onto log4j, except that VERBOSE becomes TRACE and any
                // other level becomes DEBUG.
                org.apache.log4j.LogManager.getLoggerRepository()
                        .getLogger(tag)
                        .log(LOGGER_NAME, level == EventConstants.LogLevel.VERBOSE ? Level.TRACE : level == EventConstants.LogLevel.DEBUG ? Level.DEBUG : level == EventConstants.LogLevel.INFO ? Level.INFO : level == EventConstants.LogLevel.WARN ? Level.WARN : level == EventConstants.LogLevel.ERROR ? Level.ERROR : Level.DEBUG, line, null);
            }
        } catch (Exception e) {
            Log.e(tag, StringUtils.concat("Exception during logging :", e));
        }
    }
}
