package app.detail.child;

/**
 * Callbacks for selecting a module item and for requesting a refresh.
 */
public interface ModuleCallbacks {
    void onItemSelected(int position, Object item);

    void onRefresh();
}
