package app.epg;

import app.ui.inline.InlineView;
import app.ui.inline.InlineViewContract;
import app.ui.inline.InlineViewUpdate;

/**
 * Fills an inline info panel with loaded content and empties it again. The panel code calls it
 * as bind/unbind or render/clear; the latter pair is what a controller gives.
 */
public interface ContentController extends InlineViewContract {
    void render(InlineView view, InlineViewUpdate update);

    void clear(InlineView view);

    default void bind(InlineView view, InlineViewUpdate update) {
        render(view, update);
    }

    default void unbind(InlineView view) {
        clear(view);
    }
}
