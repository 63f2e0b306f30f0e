/*
 * Runs after each remote refresh to make the store match the fetched list while keeping local
 * entries newer than anything fetched. It takes the latest creation time from the first element,
 * relying on the newest-first sort in buildRecentsObservable. Older stored rows are deleted,
 * fetched items whose ref id has a newer local row are dropped, and the rest are inserted in one
 * transaction.
 */
package app.recents;

import com.symerex.client.personalization.objectbox.RecentsData;

import app.tvcontroller.StringUtils;
import app.recents.store.RecentsInsertEventsTask;
import app.recents.store.RecentsStore;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Synchronizes the local store with the fetched recents. */
public final class RecentsSyncAction implements Action1 {

    public final RecentsManager manager;

    public RecentsSyncAction(RecentsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void call(Object list) {
        RecentsManager manager = this.manager;
        List list1 = (List) list;
        // An empty list gives -1, so every stored row with a time of 0 or more counts as newer and
        // is kept.
        long latestCreationTime = StringUtils.isNotEmpty(list1) ? ((RecentItem) list1.get(0)).item.creation_time : -1L;
        List<RecentsData> storedData = manager.recentsStore.findRecentsForProfile(manager.profileId);
        ArrayList<RecentsData> staleData = new ArrayList<>();
        ArrayList<String> newerRefIds = new ArrayList<>();
        // local entries newer than the latest fetched one are kept, the rest is replaced
        for (RecentsData data : storedData) {
            if (data.getCreated_time() > latestCreationTime) {
                newerRefIds.add(data.getRef_id());
                continue;
            }
            staleData.add(data);
        }
        RecentsStore store = manager.recentsStore;
        // Example: latest fetched time 500, stored A at 600 and B at 400: A is kept, B removed,
        // and the fetched A is removed below.
        store.recentsBox.remove(staleData);
        if (!StringUtils.isEmpty(newerRefIds)) {
            Iterator iterator = list1.iterator();
            while (iterator.hasNext()) {
                // This edits the same list doOnSuccess passes on, so subscribers receive it
                // without those items.
                if (newerRefIds.contains(((RecentItem) iterator.next()).item.ref_id)) {
                    iterator.remove();
                }
            }
        }
        if (list1 != null) {
            RecentsStore store1 = manager.recentsStore;
            String profileId = manager.profileId;
            store1.boxStore.runInTx(new RecentsInsertEventsTask(store1, list1, profileId));
        }
        RecentsManager.LOG.debug("Synchronized Recents.");
    }
}
