/*
 * Writes the posted recents to the local store as the last step of RecentsManager.addRecents,
 * after the server accepted them, then signals listeners. The returned TRUE becomes the result of
 * addRecents.
 */
package app.recents;

import com.symerex.client.rest.data.RecentsListItem;

import app.recents.store.RecentsInsertItemsTask;
import app.recents.store.RecentsStore;

import java.util.List;
import java.util.concurrent.Callable;

import rx.subjects.PublishSubject;

/**
 * Recents Add Task
 *
 */
public final class RecentsAddTask implements Callable {

    public final RecentsManager manager;

    public final String profileId;

    public final List<RecentsListItem> recentsItems;

    public RecentsAddTask(RecentsManager manager, String profileId, List<RecentsListItem> recentsItems) {
        this.manager = manager;
        this.profileId = profileId;
        this.recentsItems = recentsItems;
    }

    @Override
    public final Object call() {
        RecentsManager manager = this.manager;
        String profileId = this.profileId;
        List<RecentsListItem> recentsListItems = this.recentsItems;
        RecentsStore store = manager.recentsStore;
        // All items go in one transaction under the profileId captured at construction, not the
        // manager's current one.
        store.boxStore.runInTx(new RecentsInsertItemsTask(store, recentsListItems, profileId));
        PublishSubject updates = manager.updates;
        // updates stays null until someone calls getUpdates, so with no subscriber the signal is
        // skipped.
        if (updates != null) {
            Boolean value = Boolean.TRUE;
            updates.onNext(value);
        }
        return Boolean.TRUE;
    }
}
