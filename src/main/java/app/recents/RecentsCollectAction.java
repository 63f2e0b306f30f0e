/*
 * First step of RecentsManager.addRecents: copies the locally stored version of each item about to
 * be posted into the caller's target list, then writes the new items to the store. The target list
 * is what RecentsMergeFunc writes back if posting fails, so it must be filled before the insert
 * overwrites those entries.
 */
package app.recents;

import com.symerex.client.rest.data.RecentsListItem;

import app.recents.store.RecentsInsertItemsTask;
import app.recents.store.RecentsStore;

import rx.functions.Action0;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers the stored versions of the posted items and saves the new ones locally.
 *
 */
public final class RecentsCollectAction implements Action0 {

    public final RecentsManager manager;

    public final List<RecentsListItem> target;

    public final List<RecentsListItem> items;

    public final String profileId;

    public RecentsCollectAction(RecentsManager manager, List<RecentsListItem> target, List<RecentsListItem> items, String profileId) {
        this.manager = manager;
        this.target = target;
        this.items = items;
        this.profileId = profileId;
    }

    @Override
    public final void call() {
        RecentsManager manager = this.manager;
        List<RecentsListItem> target = this.target;
        List<RecentsListItem> items = this.items;
        String profileId = this.profileId;
        ArrayList<RecentsListItem> storedItems = new ArrayList<>();
        for (RecentsListItem item : items) {
            // Items with no stored version add nothing, so a first-time item has no snapshot to
            // restore.
            RecentItem recentItem = manager.getRecentItem(item.ref_id);
            if (recentItem != null) {
                RecentsListItem storedItem = recentItem.item;
                if (storedItem != null) {
                    storedItems.add(storedItem);
                }
            }
        }
        target.addAll(storedItems);
        RecentsStore store = manager.recentsStore;
        store.boxStore.runInTx(new RecentsInsertItemsTask(store, items, profileId));
    }
}
