/*
 * Copies the shared cache's episodes and sorts the copy with EpisodeComparator, so callers get an
 * ordered list while the cache's own order stays untouched.
 */
package app.recording.seasons;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.episodes.sort.EpisodeComparator;

/**
 * All the cache's episodes in episode order, as a new list.
 */
public final class SeasonLoadTask implements Callable<List<ContentData>> {
    public final SeasonCache cache;

    public SeasonLoadTask(SeasonCache cache) {
        this.cache = cache;
    }

    @Override
    public List<ContentData> call() {
        List<ContentData> all = new ArrayList<>(cache.contents);
        // Collections.sort is stable, so episodes that EpisodeComparator ranks equal keep their
        // cache order.
        Collections.sort(all, new EpisodeComparator());
        return all;
    }
}
