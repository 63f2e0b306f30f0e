package app.tv.fragments;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import app.dictionary.StringDictionary;
import app.tvcontroller.StringUtils;
import app.tv.widgets.ContentDiffCallback;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.HeaderItem;

import java.util.List;

/**
 * Updates the UI when the list of recently watched assets is changed
 * (this list will have a max of 15 items)
 *
 */
public final class RecentlyWatchedHandler implements rx.functions.Action1 {

    public final MainNavigationFragment mainNavigation;

    public RecentlyWatchedHandler(MainNavigationFragment mainNavigation) {
        this.mainNavigation = mainNavigation;
    }

    @Override
    public final void call(Object o) {
        final MainNavigationFragment mainNav = mainNavigation;

        final List<ContentData> recentlyWatchedItems = (List<ContentData>) o;

        // The row's adapter is built with the menu items; a result before them is dropped.
        if (mainNav.recentlyWatchedAdapter == null) {
            return;
        }
        // An empty result removes the row entirely instead of leaving an empty row on screen.
        if (recentlyWatchedItems.isEmpty()) {
            mainNav.clearRecentlyWatched();
        } else {
            // An empty adapter gets the items inserted directly. A populated adapter is diffed
            // against the new list with ContentDiffCallback.
            if (mainNav.recentlyWatchedAdapter.size() == 0) {
                mainNav.recentlyWatchedAdapter.addAll(0, recentlyWatchedItems);
                // clearRecentlyWatched nulls this field when it removes the row from the main
                // adapter. A null field therefore means the row must be rebuilt and inserted again
                // at index 1.
                if (mainNav.recentlyWatchedRow.getHeaderItem() == null) {
                    // this is when the list is empty and then a new item is added
                    // reset the row to add it to the UI
                    mainNav.recentlyWatchedRow = new ListRow(new HeaderItem(StringDictionary.getInstance().
                            getText(R.string.recently_watched_title_text)), mainNav.recentlyWatchedAdapter);
                    mainNav.adapter.add(1, mainNav.recentlyWatchedRow);
                }
                mainNav.menuController.updateRowStates(mainNav.adapter, mainNav.mainGrid, false);
            } else if (StringUtils.isNotEmpty(recentlyWatchedItems)) {
                // update only if not null or empty
                mainNav.recentlyWatchedAdapter.setItems(recentlyWatchedItems, new ContentDiffCallback());
            }
        }
        // This runs after the data lands, so a pending "recents" flow action can find items to
        // move to.
        mainNav.handleRecentsAction();
    }

}
