/*
 * Recents repository that stores nothing: reads give empty lists, a null item or position 0, and
 * writes are ignored. PrefsModelProxy starts with it until an authenticated model is set.
 */
package personalization.prefs;

import com.symerex.client.rest.data.RecentsListItem;

import app.recents.RecentItem;
import app.recents.RecentsRepository;
import app.recents.RecentsRequest;

import rx.Observable;
import rx.Single;

import java.util.Collections;
import java.util.List;

public class EmptyPrefsModel implements RecentsRepository {
    @Override
    public List<RecentItem> getCachedRecents() {
        return Collections.emptyList();
    }

    @Override
    public RecentItem getRecentItem(String s) {
        // No item ever exists here, so every lookup returns null.
        return null;
    }

    @Override
    public Single<List<RecentItem>> getRecents() {
        return Single.just(Collections.emptyList());
    }

    @Override
    public Single<Boolean> addRecents(List<RecentsListItem> list) {
        // The given list is discarded and false is reported.
        return Single.just(false);
    }

    @Override
    public Single<List<RecentItem>> fetchRecents() {
        return Single.just(Collections.emptyList());
    }

    @Override
    public long getPosition(String s) {
        // Zero for every id, since no playback positions are kept.
        return 0;
    }

    @Override
    public Observable<Boolean> getUpdates() {
        return null;
    }

    @Override
    public void clear() {
        // nothing
    }

    @Override
    public Single<List<RecentItem>> queryRecents(RecentsRequest request) {
        return Single.just(Collections.emptyList());
    }
}
