package com.symerex.client.connect.core.datasources;

import com.symerex.client.connect.core.ui.alert.SimpleException;

import app.mobile.client.shared.content.datasource.ErrorHandler;
import app.mobile.client.shared.content.datasource.SuccessHandler;

import rx.Observable;

/**
 * Abstract base class from which all concrete data sources must inherit.
 *
 * @param <RD> Type of request data object for interactions with data sources.
 */
public abstract class ContentDataSource<RD> {

    public enum Type {
        NETWORK,
        CHANNEL,
        SERIES,
        CLIP,
        MUSIC,
        MOVIE,
        VOD,
        POPULARITY_RECOMMENDATION,
        PROFILE_RECOMMENDATION,
        POPULARITY_RECOMMENDATION_WITH_FALLBACK,
        PROFILE_RECOMMENDATION_WITH_FALLBACK,
        RECENTLY_WATCHED,
        RELATED_TO_RECENTS,
        RECENTLY_RECORDED,
        SCHEDULED_RECORDINGS,
        SPORTS_ON_NOW,
        NEWS_ON_NOW,
        MOVIES_ON_NOW,
        AGGREGATOR_LIST,
        SEARCH_RESULT,
        CHANNEL_SEARCH_RESULT,
        MARKETING,
        RELATED_CONTENT,
        FULL_SEARCH_QUERY,
        LIVE,
        OFFER, CATCHUP, PROGRAM,
        EPISODE, SHARED_REF_DETAILS, CURATED_AGGREGATOR_LIST, UNKNOWN
    }

    /**
     * Fixed for the life of the source; it labels the items this source produces.
     */
    public final Type sourceType;

    public int pageSize;
    public int pageOffset;
    public boolean hasMore;
    public boolean loading;

    public Class<RD> requestClass;

    /**
     * @param sourceType   Type of data source.
     * @param requestClass Expected class of the request data, or null to accept any request data.
     */
    public ContentDataSource(Type sourceType, Class<RD> requestClass) {
        this.sourceType = sourceType;
        // Every source starts with pages of 100 and assumes more data until a load says otherwise.
        this.pageSize = 100;
        this.hasMore = true;
        this.loading = false;
        this.requestClass = requestClass;
    }

    /**
     * Is this type of source supported at this time?
     *
     * @return True if the source type is supported and can be used.
     */
    public abstract boolean isSupported();

    /**
     * Sets the page offset to 0 and sets {@link #hasMore} to true.
     */
    public void reset() {
        // Resetting leaves pageSize and loading unchanged.
        this.pageOffset = 0;
        this.hasMore = true;
    }

    /**
     * Fetches the content for the given request data.
     *
     * @param requestData an object containing the necessary request information to make the
     *                    desired data call
     * @return rx stream containing the requested data
     */
    public abstract Observable<ContentData> fetch(RD requestData);

    /**
     * Gets the default request data object.
     *
     * @return the default request data object
     */
    public RD defaultRequestData() {
        return null;
    }

    /**
     * Checks the request data against the expected request class and fetches it,
     * tracking the loading state.
     *
     * @return rx stream containing the requested data
     */
    public final Observable<ContentData> load(Object requestData) {
        // Loading is set before the type check, so the mismatch branch below must clear it again.
        loading = true;

        // The force-cast here can't be done by the compiler so we have to check the validity manually
        //noinspection unchecked

        if (requestClass == null || requestClass.isInstance(requestData)) {
            // The success and error handlers receive this source, so a concrete fetch does not
            // manage loading itself.
            return fetch((RD) requestData)
                    .doOnNext(new SuccessHandler(ContentDataSource.this))
                    .doOnUnsubscribe(new ErrorHandler(ContentDataSource.this));
        } else {
            loading = false;
            // A mismatched request becomes an error on the stream, not a thrown exception, and
            // fetch is never called.
            return Observable.error(new SimpleException(
                    "RequestData is not an " + requestClass.getSimpleName()));
        }
    }

    /**
     * Does this source set have more data?
     *
     * @return True if there is more data available to load at a later time.
     */
    public boolean canLoadMore() {
        return this.hasMore;
    }

    /**
     * Sets size of how many content data elements should be in a page.
     *
     * @param size Size of a page (how many elements).
     */
    public void setPageSize(int size) {
        // No bounds check is made, so zero or negative sizes are stored as given.
        this.pageSize = size;
    }
}
