package app.ui.widget;

import androidx.leanback.widget.BaseGridView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages a list by the page keys: the selection (or, for a plain list, the scroll position) moves
 * up or down by as many items as the list shows at once.
 */
public class ScrollHelper {

    public void pageUp(RecyclerView list) {
        page(list, -1);
    }

    public void pageDown(RecyclerView list) {
        page(list, 1);
    }

    /** The same as pageUp. */
    public void scrollUp(RecyclerView list) {
        pageUp(list);
    }

    /** The same as pageDown. */
    public void scrollDown(RecyclerView list) {
        pageDown(list);
    }

    private void page(RecyclerView list, int direction) {
        if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) {
            return;
        }
        int count = list.getAdapter().getItemCount();
        int pageSize = Math.max(1, list.getChildCount());
        if (list instanceof BaseGridView) {
            BaseGridView grid = (BaseGridView) list;
            int target = clamp(grid.getSelectedPosition() + direction * pageSize, count);
            grid.setSelectedPositionSmooth(target);
        } else {
            View first = list.getChildAt(0);
            int current = first == null ? 0 : list.getChildAdapterPosition(first);
            list.smoothScrollToPosition(clamp(current + direction * pageSize, count));
        }
    }

    private static int clamp(int position, int count) {
        return Math.max(0, Math.min(count - 1, position));
    }
}
