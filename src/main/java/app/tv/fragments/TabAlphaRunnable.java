/*
 * Sets the bound view of row 1 in the given grid to full opacity when highlighted and to half
 * opacity otherwise, skipping the change when that row has no view holder or view.
 */
package app.tv.fragments;

import app.guide.ui.ContentUtils;
import e.a.a.a.a.details.RowsGridFragment;

import androidx.leanback.widget.RowPresenter;

/**
 * Sets the alpha of the grid's second row depending on whether it is highlighted.
 */
public final class TabAlphaRunnable implements Runnable {
    public final RowsGridFragment grid;
    public final boolean highlighted;

    public TabAlphaRunnable(final RowsGridFragment grid, final boolean highlighted) {
        this.grid = grid;
        this.highlighted = highlighted;
    }

    @Override
    public final void run() {
        final RowsGridFragment grid = this.grid;
        final RowPresenter.ViewHolder row = grid.getRowViewHolder(1);
        if(row != null && row.view != null) {
            ContentUtils.setViewAlphaCompat(row.view, highlighted ? 1f : .5f);
        }
    }
}
