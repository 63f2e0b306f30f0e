package app.browse;

import com.symerex.client.connect.core.datasources.ContentDataSource;

import app.core.content.ContentResult;

import rx.Completable;
import rx.Subscription;

/**
 * Loads a browse screen's next page when the selection comes near the end of the loaded items,
 * one page at a time.
 */
public class BrowsePager {
    /** How many items before the end a selection starts the next page. */
    public static final int PREFETCH_DISTANCE = 20;

    public final BrowseBaseFragment fragment;
    public final ContentDataSource dataSource;
    public final Object request;
    public Subscription subscription;
    public boolean loading;

    public BrowsePager(BrowseBaseFragment fragment, ContentResult<?> result) {
        this.fragment = fragment;
        this.dataSource = result.dataSource;
        this.request = result.request;
    }

    /** Starts the next page when the selected position is near the end and none is loading. */
    @SuppressWarnings("unchecked")
    public void scheduleRefresh(int position) {
        if (loading || position < fragment.items.size() - PREFETCH_DISTANCE) {
            return;
        }
        loading = true;
        subscription = Completable.defer(new ContentLoader(this)).subscribe();
    }

    public void onPageLoaded() {
        loading = false;
    }

    public void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        loading = false;
    }
}
