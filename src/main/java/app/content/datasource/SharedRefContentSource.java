/*
 * Pages through shared refs in the clips category, 50 at a time. defaultRequestData builds the
 * search, and fetch stamps the current page on it and calls searchDetails. Each hit's result
 * becomes a content item, and ClearLoadingFlagAction runs when the stream completes.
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
 * Clips: the shared refs of the "clips" category, most popular first, in one page (the source
 * says it has no more once the page is done).
 */
public class SharedRefContentSource extends ContentDataSource<SearchRequest> {

    public SharedRefContentSource() {
        super(Type.CLIP, SearchRequest.class);
        this.pageSize = 50;
    }

    @Override
    public SearchRequest defaultRequestData() {
        SearchRequest request = new SearchRequest();
        request.putString("ref_types", "shared_ref");
        request.addFilter("category", "clips");
        // Two sort keys with matching orders: popularity descending, then name ascending to break
        // ties.
        request.setSort("ott_popularity,name", "desc,asc");
        return request;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public Observable<ContentData> fetch(SearchRequest request) {
        // The page is written into the request on every fetch, so the request carries whatever
        // pageOffset holds when fetch is called.
        request.setPage(pageOffset, pageSize);
        return AppManager.coreController.getGuideApi()
                .searchDetails(MobiRestConnector.CACHE_TIME_DEFAULT, request.getParams())
                .concatMap(response -> Observable.from(response.hits))
                .map(hit -> ContentUtils.fromSearchResult(hit.result))
                .doOnCompleted(new ClearLoadingFlagAction(this));
    }
}
