package app.ui.inline;

/**
 * The screen-side controller that an inline info panel updates and clears (a ContentController).
 */
public interface InlineViewContract {
}
