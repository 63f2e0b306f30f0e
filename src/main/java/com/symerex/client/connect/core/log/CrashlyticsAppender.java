package com.symerex.client.connect.core.log;

import com.symerex.client.crashlytics.Crashlytics;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;

import java.util.EnumSet;

import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

/*
 * Appender for Crashlytics
 * - calls Crashlytics.logException for exceptions
 * - calls Crashlytics.log for all non-exception logs
 */
public class CrashlyticsAppender extends AppenderSkeleton {

    public enum LOG_TYPES {
        TRACE("TRACE"),
        DEBUG("DEBUG"),
        INFO("INFO"),
        WARN("WARN"),
        ERROR("ERROR"),
        FATAL("FATAL")
        ;

        private String mEnumName;

        LOG_TYPES(String name) {
            this.mEnumName = name;
        }

        public String getName(){
            return mEnumName;
        }

    }

    /**
     * Null means no type is enabled.
     */
    public EnumSet<LOG_TYPES> enabledTypes;

    public CrashlyticsAppender(final Layout layout) {
        this.layout = layout;
    }

    @Override
    public boolean requiresLayout() {
        // Always returns false.
        return false;
    }

    @Override
    protected void append(final LoggingEvent event) {
        // The numeric level values follow log4j's standard levels; any other level, such as OFF or
        // ALL, matches no case and is dropped.
        final Level level = (Level)event.getLevel();
        final int result = level.toInt();
        switch (result) {
            case 5000: { logEvent(event, LOG_TYPES.TRACE); break; }
            case 10000: { logEvent(event, LOG_TYPES.DEBUG); break; }
            case 20000: { logEvent(event, LOG_TYPES.INFO); break; }
            case 30000: { logEvent(event, LOG_TYPES.WARN); break; }
            case 40000: { logEvent(event, LOG_TYPES.ERROR); break; }
            // FATAL is the last case, so the missing break has no effect.
            case 50000: { logEvent(event, LOG_TYPES.FATAL); }
        }
    }

    @Override
    public void close() {
    }

    /**
     * Add a log type to the set of enabled log types
     * @param type Type to enable
     */
    public void enableLogType(String type) {
        for (LOG_TYPES t : LOG_TYPES.values()) {
            if (t.getName().equalsIgnoreCase(type)) {
                // The set stays null until the first matching name, and while it is null logEvent
                // sends nothing. An unknown name leaves it unchanged.
                if (enabledTypes == null) {
                    enabledTypes = EnumSet.of(t);
                } else if (!enabledTypes.contains(t)) {
                    enabledTypes.add(t);
                }
            }
        }
    }

    /**
     * Log the exception or error message to Crashlytics
     * @param event Log event
     * @param type Level of log message
     */
    public final void logEvent(final LoggingEvent event, LOG_TYPES type) {
        // If the message type isn't present in the allowable set of enabled levels, then it won't be logged
        if (enabledTypes != null && enabledTypes.contains(type)) {
            // Events that carry a throwable go only to logException; the formatted message is not
            // logged as well.
            if (event.getThrowableInformation() != null) {
                Crashlytics.logException(event.getThrowableInformation().getThrowable());
            } else {
                Crashlytics.log(layout.format(event));
            }
        }
    }
}
