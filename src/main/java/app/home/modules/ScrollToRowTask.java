/*
 * Runs when an inline view opens. It switches the grid to per-item focus scrolling, swaps a
 * no-edge window alignment for both-edge and records that in presenter.selected, then scrolls the
 * item into view and locks grid scrolling. Finally it tells the model factory that the inline view
 * is shown; FocusResetTask reverses these steps.
 */
package app.home.modules;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.inline.InlineView;
import app.ui.inline.InlineViewModelFactory;

import androidx.leanback.app.RowsSupportFragment;

/**
 * Scrolls the grid so that an opened inline view fits on the screen.
 */
public final class ScrollToRowTask implements Runnable {

    @NonNull
    public final InlineInfoModule presenter;

    @Nullable
    public final InlineView item;


    /** Constructor. */
    public ScrollToRowTask(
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
                if (viewHolder != null) {
                    final int alignStyle = VerticalGridView.FOCUS_SCROLL_ITEM;
                    g.setFocusScrollStrategy(alignStyle);
                    // Only a grid still at no-edge alignment is swapped, so presenter.selected is
                    // true only when there is something for FocusResetTask to restore.
                    if (g.getWindowAlignment() == VerticalGridView.WINDOW_ALIGN_NO_EDGE) {
                        presenter.selected = true;
                        final int align = VerticalGridView.WINDOW_ALIGN_BOTH_EDGE;
                        g.setWindowAlignment(align);
                    }
                    final Resources res = g.getResources();
                    final DisplayMetrics dm = res.getDisplayMetrics();
                    final int screenBottom = dm.heightPixels;
                    // Scrolls by the overflow below the screen: an item bottom of 1200 on a
                    // 1080-pixel display scrolls 120 pixels, and an item already within the screen
                    // is left alone.
                    if (viewHolder.itemView.getBottom() > screenBottom) {
                        if (presenter.selected) {
                            // After an alignment change the scroll is posted to the handler, so
                            // SmoothScrollTask measures the distance only when it runs.
                            presenter.handler.post(new SmoothScrollTask(g, viewHolder, screenBottom));
                        } else {
                            g.smoothScrollBy(0, viewHolder.itemView.getBottom() - screenBottom);
                        }
                    }
                    // Scrolling stays off until FocusResetTask calls presenter.enableGridScroll.
                    g.setScrollEnabled(false);
                }
            }

            InlineViewModelFactory inlineFactory = presenter.modelFactory;
            if (inlineFactory != null) {
                // contentKey is taken from presenter.content, which must be non-null here;
                // FocusResetTask clears it again.
                presenter.contentKey = presenter.content.contentId;
                inlineFactory.onInlineShown(item);
            }
        }
    }
}
