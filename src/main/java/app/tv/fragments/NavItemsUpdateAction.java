/*
 * LiveData observer for the main menu items: each update swaps a new MenuItemsRow into index 0 of
 * the main navigation fragment's rows adapter and rebinds it. On the first update, or the first
 * after the recently watched row was cleared, it also builds an empty recently watched adapter and
 * row at index 1, which the fetch handler fills later.
 */
package app.tv.fragments;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.menu.MenuItem;

import app.di.AppComponent2;
import app.core.logging.Logger2;
import app.dictionary.StringDictionary;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.HeaderItem;

import java.util.List;

/**
 * Observer that is called when the list of main menu items changes.
 *
 */
public final class NavItemsUpdateAction implements androidx.lifecycle.Observer {

    public final MainNavigationFragment fragment;

    public NavItemsUpdateAction(final MainNavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        final MainNavigationFragment fragment = this.fragment;
        final List<MenuItem> menuItems = (List<MenuItem>) value;
        Logger2.getInstance().log(MainNavigationFragment.TAG, EventConstants.LogLevel.DEBUG,
                "Main nav menu items updated");
        // The adapter must already hold a row at index 0, since replace swaps that slot.
        final androidx.leanback.widget.ArrayObjectAdapter adapter = fragment.adapter;
        // replace the menu row in place and notify its change
        adapter.replace(0, new MenuItemsRow(menuItems));
        adapter.notifyArrayItemRangeChanged(0, 1);
        // The flag is set before building so later updates only touch row 0.
        if (!fragment.recentlyWatchedAdded) {
            fragment.recentlyWatchedAdded = true;
            fragment.recentlyWatchedAdapter =
                    new androidx.leanback.widget.ArrayObjectAdapter(fragment.presenterSelector);
            fragment.recentlyWatchedRow = new ListRow(new HeaderItem(
                    StringDictionary.getInstance().getText(R.string.recently_watched_title_text)),
                    fragment.recentlyWatchedAdapter);
            fragment.adapter.add(1, fragment.recentlyWatchedRow);
            // The header's content description is read from the shared store, apart from the
            // dictionary text used for the title.
            fragment.recentlyWatchedRow.getHeaderItem().setContentDescription(
                    ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore()
                            .getText(R.string.recently_watched_title_text));
        }
    }
}
