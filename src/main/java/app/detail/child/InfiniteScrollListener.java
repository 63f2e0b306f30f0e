package app.detail.child;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tvcontroller.StringUtils;

/**
 * Calls loadContent whenever a scroll leaves the last adapter item visible, provided some items
 * are already loaded.
 */
public class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    public final ChildModuleActivity activity;

    public InfiniteScrollListener(ChildModuleActivity childModuleActivity) {
        this.activity = childModuleActivity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        // With 20 items, a last visible position of 19 gives 19 + 1 == 20 and triggers a load; the
        // cast holds because GridLayoutManager extends LinearLayoutManager.
        int itemCount = this.activity.recyclerView.getLayoutManager().getItemCount();
        // Load the next page once the last item has become visible.
        if (StringUtils.isNotEmpty(this.activity.items) && ((LinearLayoutManager) this.activity.recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1 == itemCount) {
            this.activity.loadContent();
        }
    }
}
