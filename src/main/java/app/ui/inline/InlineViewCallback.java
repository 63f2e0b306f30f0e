package app.ui.inline;

/**
 * Told when an inline info panel has been shown with a loaded item, and when it was hidden. The
 * search and home screens name the two calls onRowBound and hideResults.
 */
public interface InlineViewCallback {
    default void notifyShown(InlineView view) {
        onRowBound(view);
    }

    default void onHidden(InlineView view) {
        hideResults(view);
    }

    default void onRowBound(InlineView view) {
    }

    default void hideResults(InlineView view) {
    }
}
