package app.core;

/**
 * A value resolver or action: takes one argument and answers one value (null where there is none).
 * The telemetry resolvers, the analytics providers and the rule engine's checks and actions all
 * implement it, so each can be handed to the others.
 */
public interface Callback {
    Object call(Object o);
}
