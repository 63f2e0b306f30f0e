package app.recents;

import com.symerex.client.rest.data.RecentsListItem;

/**
 * Wrapper around a recents list item.
 *
 */
public class RecentItem {

    public RecentsListItem item;

    /**
     * Defaults to false for every newly wrapped item.
     */
    public boolean pending = false;

    public RecentItem(RecentsListItem item) {
        this.item = item;
    }
}
