package app.ui.inline;

/**
 * Told when a row's inline info panel opens and closes for an item, so the screen can follow what
 * the panel shows.
 */
public interface InlineViewModelFactory {
    void onInlineShown(InlineView item);

    void onInlineHidden(InlineView item);
}
