package app.analytics.tracking.provider;

/**
 * Has no members and no behaviour.
 */
public class NoOpPlugin {
}
