package app.base;

/**
 * Marker type for the callback a {@link BaseHolder} is given.
 */
public interface Marker {
}
