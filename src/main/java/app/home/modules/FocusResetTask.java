/*
 * Undoes the grid changes made when an inline view opened. It restores aligned focus scrolling,
 * puts back the no-edge window alignment if that was swapped, re-enables grid scrolling and
 * reports the inline view hidden to the model factory. A null item makes the task do nothing.
 */
package app.home.modules;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.inline.InlineView;
import app.ui.inline.InlineViewModelFactory;

import androidx.leanback.app.RowsSupportFragment;

/**
 * Resets the grid's focus scrolling when an inline view is closed.
 */
public final class FocusResetTask implements Runnable {

    @NonNull
    public final InlineInfoModule presenter;

    // the target view
    @Nullable
    public final InlineView item;


    /** Constructor. */
    public FocusResetTask(
            final @NonNull InlineInfoModule pPresenter,
            final @Nullable InlineView pItem) {
        presenter = pPresenter;
        item = pItem;
    }

    @Override
    public final void run() {
        if (item != null) {
            final RowsSupportFragment f = (RowsSupportFragment) presenter.provider.get();
            final VerticalGridView g = (f != null) ? f.getVerticalGridView() : null;
            if (g != null) {
                final RecyclerView.ViewHolder viewHolder = g.findContainingViewHolder(item.getView());
                // Aligned scrolling is restored even when the inline view is no longer inside the
                // grid, while the alignment reset below needs its view holder.
                g.setFocusScrollStrategy(VerticalGridView.FOCUS_SCROLL_ALIGNED);
                // presenter.selected marks that the opening step switched the alignment away from
                // no-edge; clearing it here makes the alignment get restored only once.
                if (viewHolder != null && presenter.selected) {
                    presenter.selected = false;
                    g.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_NO_EDGE);
                }
                presenter.enableGridScroll();
            }
            final InlineViewModelFactory inlineFactory = presenter.modelFactory;
            if (inlineFactory != null) {
                // contentKey is cleared before the factory is told the view is hidden, and only
                // when a factory exists.
                presenter.contentKey = null;
                inlineFactory.onInlineHidden(item);
            }
        }
    }
}
