package app.detail.child;

/**
 * Defaults for presenters: span count -1, which ChildModuleActivity treats as one column, and no
 * saved view state.
 */
public final class PresenterDefaults {

    public static int getFallbackPosition(Presenter presenter) {
        return -1;
    }

    public static boolean isSelectionEnabled(Presenter presenter) {
        return false;
    }
}
