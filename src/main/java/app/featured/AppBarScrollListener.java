/*
 * Collapses the app bar when the list scrolls down and expands it when it scrolls up. The
 * constructor registers this object for offset callbacks, so isExpanded tracks the bar's real
 * state as well as this class's own requests.
 */
package app.featured;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarScrollListener extends RecyclerView.OnScrollListener implements AppBarLayout.OnOffsetChangedListener {
    public boolean isExpanded;
    public AppBarLayout appBarLayout;

    public AppBarScrollListener(AppBarLayout appBarLayout) {
        appBarLayout.addOnOffsetChangedListener(this);
        this.appBarLayout = appBarLayout;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // An offset of 0 means fully expanded; any partial collapse counts as collapsed.
        isExpanded = (offset == 0);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only moves beyond 5 pixels count: a dy of 8 collapses an expanded bar, while a dy of 3
        // does nothing.
        if (dy > 5) {
            if (isExpanded) {
                isExpanded = false;
                appBarLayout.setExpanded(false);
            }
        } else if (dy < -5) {
            if (!isExpanded) {
                isExpanded = true;
                appBarLayout.setExpanded(true);
            }
        }
    }

}
