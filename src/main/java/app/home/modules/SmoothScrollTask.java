/*
 * Posted scroll that moves the grid by however far the item's bottom edge extends past the given
 * viewport height.
 */
package app.home.modules;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Smooth scrolls the grid so the item's bottom edge comes into view.
 */
public final class SmoothScrollTask implements Runnable {

    @NonNull
    public final VerticalGridView grid;

    @NonNull
    public final RecyclerView.ViewHolder viewHolder;

    @Px
    public final int viewportHeight;


    /** Constructor. */
    public SmoothScrollTask(
            final @NonNull VerticalGridView pGrid,
            final @NonNull RecyclerView.ViewHolder pViewHolder,
            final @Px int pViewportHeight) {
        grid = pGrid;
        viewHolder = pViewHolder;
        viewportHeight = pViewportHeight;
    }

    @Override
    public final void run() {
        // The distance is read at run time, not at construction: a bottom of 1200 with height 1080
        // scrolls 120, and a bottom above the height gives a negative value that scrolls the other
        // way.
        grid.smoothScrollBy(0, viewHolder.itemView.getBottom() - viewportHeight);
    }
}
