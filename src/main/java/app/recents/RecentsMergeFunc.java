/*
 * Error fallback for RecentsManager.addRecents: writes back the stored versions captured by
 * RecentsCollectAction before its local write, then turns the error into FALSE. It receives that
 * snapshot list as newItems and the posted items as oldItems.
 */
package app.recents;

import com.symerex.client.rest.data.RecentsListItem;

import app.tvcontroller.StringUtils;

import rx.functions.Func1;

import java.util.HashMap;
import java.util.List;

/**
 * Restores the previously stored items when posting recents fails.
 *
 */
public final class RecentsMergeFunc implements Func1 {

    public final RecentsManager manager;

    public final List<RecentsListItem> newItems;

    public final List<RecentsListItem> oldItems;

    public RecentsMergeFunc(RecentsManager manager, List<RecentsListItem> newItems, List<RecentsListItem> oldItems) {
        this.manager = manager;
        this.newItems = newItems;
        this.oldItems = oldItems;
    }

    @Override
    public final Object call(Object throwable) {
        RecentsManager manager = this.manager;
        List<RecentsListItem> newItems = this.newItems;
        List<RecentsListItem> oldItems = this.oldItems;
        // With no snapshot, as for items never stored before, nothing is written back and the
        // posted items stay in the store.
        if (StringUtils.isNotEmpty(newItems)) {
            HashMap<String, RecentsListItem> itemsByRefId = new HashMap<>();
            for (RecentsListItem item : oldItems) {
                itemsByRefId.put(item.ref_id, item);
            }
            for (RecentsListItem item : newItems) {
                RecentsListItem postedItem = itemsByRefId.get(item.ref_id);
                manager.recentsStore.insertRecentEvent(manager.profileId, new RecentItem(item));
            }
        }
        return Boolean.FALSE;
    }
}
