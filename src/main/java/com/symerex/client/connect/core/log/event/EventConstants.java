package com.symerex.client.connect.core.log.event;

/**
 * Constants shared by the log events.
 */
public final class EventConstants {

    private EventConstants() {
    }

    /**
     * Severity of a log message, lowest first: a logger set to a level passes that level and the
     * ones after it.
     */
    public enum LogLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR
    }
}
