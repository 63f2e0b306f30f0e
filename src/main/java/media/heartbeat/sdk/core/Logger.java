package media.heartbeat.sdk.core;

/**
 * Where the heartbeat code writes its messages, each under a tag.
 */
public interface Logger {
    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);
}
