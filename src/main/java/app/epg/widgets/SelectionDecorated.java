package app.epg.widgets;

/**
 * A tile that draws its own selection marks (border, arrow) while it is the selected one, for
 * example while the inline info panel shows its content.
 */
public interface SelectionDecorated {
    void showSelection();

    void hideSelection();

    /** The inline panels' name for showSelection. */
    default void select() {
        showSelection();
    }

    /** The inline panels' name for hideSelection. */
    default void deselect() {
        hideSelection();
    }

    /** The guide tiles' name for hideSelection. */
    default void clearSelection() {
        hideSelection();
    }
}
