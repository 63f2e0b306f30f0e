/*
 * Reads the stored recents for the manager's profileId at call time, with no network access;
 * fetchRecents runs it on the manager's executor.
 */
package app.recents;

import java.util.concurrent.Callable;

/**
 * Recents Fetch Task
 *
 */
public final class RecentsFetchTask implements Callable {

    public final RecentsManager manager;

    public RecentsFetchTask(RecentsManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object call() {
        RecentsManager manager = this.manager;
        return manager.recentsStore.getRecentEvents(manager.profileId);
    }
}
