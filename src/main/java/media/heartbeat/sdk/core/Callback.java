package media.heartbeat.sdk.core;

/**
 * A function the heartbeat code hands around: resolvers, rule callbacks and scheduled tasks.
 */
public interface Callback {
    Object call(Object param);
}
