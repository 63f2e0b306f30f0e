package app.recording.presenters;

/**
 * Marks the package-internal constructors of the manage-recordings screen's callbacks; it is
 * never made, and null is passed for it.
 */
public final class AccessMarker {
    private AccessMarker() {
    }
}
