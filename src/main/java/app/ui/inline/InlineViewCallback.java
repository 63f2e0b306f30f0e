package app.ui.inline;

/**
 * The inline view controller's callbacks, under the names it calls them: the panel shown with a
 * loaded item, and hidden. They are the model factory's.
 */
public interface InlineViewCallback extends InlineViewModelFactory {
    default void notifyShown(InlineView view) {
        onInlineShown(view);
    }

    default void onHidden(InlineView view) {
        onInlineHidden(view);
    }
}
