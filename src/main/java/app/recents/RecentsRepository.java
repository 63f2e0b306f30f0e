/*
 * Contract for recents access, implemented by RecentsManager: remote refresh, posting, store reads
 * and position lookup, with Rx types for the asynchronous calls and plain returns for the
 * synchronous ones.
 */
package app.recents;

import com.symerex.client.rest.data.RecentsListItem;

import rx.Observable;
import rx.Single;

import java.util.List;

/**
 * Data Repository for Recents
 *
 */
public interface RecentsRepository {

    RecentItem getRecentItem(String refId);

    Observable<Boolean> getUpdates();

    Single<List<RecentItem>> getRecents();

    Single<Boolean> addRecents(List<RecentsListItem> items);

    Single<List<RecentItem>> fetchRecents();

    long getPosition(String refId);

    void clear();

    Single<List<RecentItem>> queryRecents(RecentsRequest request);

    List<RecentItem> getCachedRecents();
}
