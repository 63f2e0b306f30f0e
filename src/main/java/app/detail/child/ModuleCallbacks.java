package app.detail.child;

/**
 * Callbacks of a module's items: an item's action (by code) and the end of loading; a host acts
 * only on those it needs.
 */
public interface ModuleCallbacks {
    default void onItemUpdated(int position, Object item) {
    }

    default void onLoadComplete() {
    }
}
