/*
 * Log configurator that carries enable flags and layout patterns for remote logging;
 * hasActiveLogger reports whether the root logger already holds an appender named
 * RemoteLoggerAppender.SIMPLE_NAME.
 */
package app.core.logging;

import com.symerex.client.connect.core.log.RemoteLoggerAppender;

import de.mindpipe.android.logging.log4j.LogConfigurator;

public class RemoteLogConfig extends LogConfigurator {

    public boolean logEnabled = true;
    public String pattern = "%m%n";
    public boolean flushEnabled = true;
    public String errorPattern = "%m%n";

    public boolean hasActiveLogger() {
        return org.apache.log4j.Logger.getRootLogger()
                .getAppender(RemoteLoggerAppender.SIMPLE_NAME) != null;
    }
}
