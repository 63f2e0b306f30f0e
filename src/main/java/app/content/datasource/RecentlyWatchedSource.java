/*
 * Recently watched content source: each subscription runs a fresh ListLoadCall, maps its result
 * through RecentlyWatchedMapper and drops items not available now.
 */
package app.content.datasource;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import app.content.util.ContentUtils;

import rx.Observable;
import rx.Single;

public class RecentlyWatchedSource extends ContentDataSource {

    public static final String TAG = "a3";

    public boolean forceRefresh;
    /**
     * Stays false unless the one-argument constructor sets it.
     */
    public boolean includeHidden = false;
    public boolean initialized = false;

    public RecentlyWatchedSource(boolean includeHidden) {
        super(Type.RECENTLY_WATCHED, null);
        this.includeHidden = includeHidden;
    }

    public RecentlyWatchedSource() {
        super(Type.RECENTLY_WATCHED, null);
    }

    @Override
    public Observable<ContentData> fetch(Object requestData) {
        // defer holds the load back until subscription, so building the observable does no work
        // and every subscriber triggers its own load.
        return Single.defer(new ListLoadCall(this, requestData)).toObservable()
                .flatMap(new RecentlyWatchedMapper(this))
                .filter(ContentUtils::isAvailableNow);
    }

    @Override
    public boolean isSupported() { return true; }
}
