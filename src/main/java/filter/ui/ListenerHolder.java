package filter.ui;

/**
 * Told when the user changes a filter category's selection in the filter dialog.
 */
public interface ListenerHolder {
    void onFilterChanged();
}
