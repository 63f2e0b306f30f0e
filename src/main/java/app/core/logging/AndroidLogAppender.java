/*
 * Log4j appender that writes each event to the Android system log, with a tag built from the
 * logger name and a message from the layout passed to the constructor. The constructor fills two
 * layout fields: this class's own public layout field renders the tag, and the inherited one
 * renders the message. append first maps the log4j level onto EventConstants.LogLevel to filter
 * against Logger2's current threshold. It then picks the Android Log method from the log4j level's
 * int value and passes along any attached throwable.
 */
package app.core.logging;

import android.util.Log;

import com.symerex.client.connect.core.log.event.EventConstants;

import org.apache.log4j.PatternLayout;

import java.util.Objects;

import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

public class AndroidLogAppender extends org.apache.log4j.AppenderSkeleton {
    public AndroidLogAppender(org.apache.log4j.Layout messageLayout) {
        super();
        // The inherited appender name is set to TAG, so a log4j lookup of this appender by name
        // must use that constant.
        this.name = TAG;
        // %c renders the event's logger category, so an event from logger a.b gets the Android tag
        // a.b.
        this.layout = new PatternLayout("%c");
        super.layout = messageLayout;
    }

    @Override
    public void append(LoggingEvent event) {
        Object eventLevel = event.level;
        // DEBUG is the fallback for any level not matched below.
        EventConstants.LogLevel level = EventConstants.LogLevel.DEBUG;
        if (eventLevel == Level.ALL || eventLevel == Level.TRACE) {
            level = EventConstants.LogLevel.VERBOSE;
        } else if (eventLevel == Level.DEBUG) {
            level = EventConstants.LogLevel.DEBUG;
        } else if (eventLevel == Level.INFO) {
            level = EventConstants.LogLevel.INFO;
        } else if (eventLevel == Level.WARN) {
            level = EventConstants.LogLevel.WARN;
        } else if (eventLevel == Level.ERROR || eventLevel == Level.FATAL) {
            level = EventConstants.LogLevel.ERROR;
        }
        Logger2 logger = Logger2.getInstance();
        Objects.requireNonNull(logger);
        // An event passes only when the threshold's ordinal is at or below the ordinal of its
        // mapped level; the 1 : 0 comparison is just that boolean.
        if ((logger.logLevel.ordinal() <= level.ordinal() ? 1 : 0) != 0) {
            // The cases are log4j's int values: 5000 TRACE, 10000 DEBUG, 20000 INFO, 30000 WARN,
            // 40000 ERROR and 50000 FATAL. Level.ALL maps to VERBOSE above but has none of these
            // values, so it reaches default and prints nothing.
            switch (((Level) event.level).toInt()) {
                case 5000:
                    if (event.getThrowableInformation() != null) {
                        Log.v(this.layout.format(event), super.layout.format(event), event.getThrowableInformation().getThrowable());
                        return;
                    } else {
                        Log.v(this.layout.format(event), super.layout.format(event));
                        return;
                    }
                case 10000:
                    if (event.getThrowableInformation() != null) {
                        Log.d(this.layout.format(event), super.layout.format(event), event.getThrowableInformation().getThrowable());
                        return;
                    } else {
                        Log.d(this.layout.format(event), super.layout.format(event));
                        return;
                    }
                case 20000:
                    if (event.getThrowableInformation() != null) {
                        Log.i(this.layout.format(event), super.layout.format(event), event.getThrowableInformation().getThrowable());
                        return;
                    } else {
                        Log.i(this.layout.format(event), super.layout.format(event));
                        return;
                    }
                case 30000:
                    if (event.getThrowableInformation() != null) {
                        Log.w(this.layout.format(event), super.layout.format(event), event.getThrowableInformation().getThrowable());
                        return;
                    } else {
                        Log.w(this.layout.format(event), super.layout.format(event));
                        return;
                    }
                case 40000:
                    if (event.getThrowableInformation() != null) {
                        Log.e(this.layout.format(event), super.layout.format(event), event.getThrowableInformation().getThrowable());
                        return;
                    } else {
                        Log.e(this.layout.format(event), super.layout.format(event));
                        return;
                    }
                case 50000:
                    if (event.getThrowableInformation() != null) {
                        // FATAL goes to Log.wtf, although the threshold check above treated it
                        // like ERROR.
                        Log.wtf(this.layout.format(event), super.layout.format(event), event.getThrowableInformation().getThrowable());
                        return;
                    } else {
                        Log.wtf(this.layout.format(event), super.layout.format(event));
                        return;
                    }
                default:
                    return;
            }
        }
    }

    @Override
    public boolean requiresLayout() {
        // Returning true tells log4j that this appender needs a layout to format its messages.
        return true;
    }

    @Override
    public void close() {
    }

    public static final String TAG = "k";

    // produces the Android log tag for an event
    public org.apache.log4j.Layout layout;
}
