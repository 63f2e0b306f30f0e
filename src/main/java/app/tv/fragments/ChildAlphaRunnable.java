/*
 * Queued by the main navigation's row-selection listener, it fades the first attached child of the
 * fragment's grid view to a quarter opacity while row 1 is selected and restores full opacity for
 * any other row. It does nothing when the grid fragment is missing or not visible.
 */
package app.tv.fragments;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.guide.ui.ContentUtils;

/**
 * Sets the alpha of the grid's first child depending on the selected row.
 */
public final class ChildAlphaRunnable implements Runnable {
    public final MainNavigationFragment fragment;
    /**
     * Holds the selected row position; only the value 1 dims.
     */
    public final int dim;

    public ChildAlphaRunnable(final MainNavigationFragment fragment, final int dim) {
        this.fragment = fragment;
        this.dim = dim;
    }

    @Override
    public final void run() {
        final MainNavigationFragment f = fragment;
        Fragment grid = f.mainGrid;
        if (grid != null && grid.isVisible()) {
            ViewGroup child = f.mainGrid.getVerticalGridView();
            if (child != null) {
                ContentUtils.setViewAlphaCompat(child.getChildAt(0), dim == 1 ? 0.25F : 1.0F);
            }
        }
    }
}
