package app.ui.inline;

/** Told when an inline info panel has been bound with a loaded item, and when it was hidden. */
public interface InlineViewCallback {
    void onRowBound(InlineView view);

    void hideResults(InlineView view);
}
