/*
 * Walks the cache's episodes, handing each one to a SeasonAssigner built on the same cache, then
 * sets the cache's loaded flag.
 */
package app.recording.seasons;

import com.symerex.client.connect.core.datasources.ContentData;

import rx.functions.Action0;

/**
 * Groups the cache's episodes by season; afterwards the cache counts as loaded.
 */
public final class SeasonLoadAction implements Action0 {
    public final SeasonCache cache;

    public SeasonLoadAction(SeasonCache cache) {
        this.cache = cache;
    }

    @Override
    public void call() {
        SeasonAssigner assigner = new SeasonAssigner(cache);
        for (ContentData item : cache.contents) {
            // Null items and items without programData are skipped, so they are assigned to no
            // season.
            if (item != null && item.programData != null) {
                assigner.call(item);
            }
        }
        cache.loaded = true;
    }
}
