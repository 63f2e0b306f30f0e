/*
 * Pages through the guide API's searchDetails with the request createRequest builds, mapping every
 * hit to a content item with no filtering.
 */
package app.content.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.MobiRestConnector;

import app.content.util.ContentUtils;
import rx.Observable;

/**
 * A search source whose request each subclass builds (createRequest); every hit of a page becomes
 * one item, and the total of the response tells whether more pages follow.
 */
public class BaseSearchRequestDataSource extends ContentDataSource<SearchRequest> {

    public BaseSearchRequestDataSource(Type type) {
        super(type, SearchRequest.class);
        this.pageSize = 25;
    }

    public Object createRequest() {
        return new SearchRequest();
    }

    @Override
    public SearchRequest defaultRequestData() {
        // createRequest is typed Object, so an override must still return a SearchRequest or this
        // cast fails.
        return (SearchRequest) createRequest();
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public Observable<ContentData> fetch(SearchRequest request) {
        // Overwrites any page set on the request with the source's current offset and size.
        request.setPage(pageOffset, pageSize);
        String cacheTime = request.cacheControl != null ? request.cacheControl : MobiRestConnector.CACHE_TIME_DEFAULT;
        return AppManager.coreController.getGuideApi()
                .searchDetails(cacheTime, request.getParams())
                .concatMap(response -> {
                    // With offset 0, 25 hits and total 30, 30 > 25 means another page follows; an
                    // empty page ends paging whatever the total says.
                    hasMore = response.hits.size() > 0 && response.total > response.hits.size() + pageOffset;
                    return Observable.from(response.hits);
                })
                .map(hit -> ContentUtils.fromSearchResult(hit.result));
    }
}
