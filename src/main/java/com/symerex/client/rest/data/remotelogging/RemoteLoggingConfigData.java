package com.symerex.client.rest.data.remotelogging;

import java.util.HashSet;
import java.util.Set;

/**
 * The remote logging configuration the core service sends.
 */
public class RemoteLoggingConfigData {
    public RemoteLoggingConfig remote_log_config;

    /**
     * The lowest level that is uploaded, and the loggers whose events are never uploaded.
     */
    public static class RemoteLoggingConfig {
        public LogLevel log_level;
        public Set<String> exclusion_list = new HashSet<>();
    }

    public enum LogLevel {
        trace, debug, info, warn, error
    }
}
