package app;

/**
 * The fingerprint id's lifecycle, one per graph.
 */
public class FpIdLifecycle {
}
