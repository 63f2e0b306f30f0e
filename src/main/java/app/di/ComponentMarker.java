package app.di;

/**
 * Marks the component constructors as the component's own; callers pass null.
 */
public final class ComponentMarker {

    private ComponentMarker() {
    }
}
