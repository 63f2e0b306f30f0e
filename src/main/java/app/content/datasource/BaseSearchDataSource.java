/*
 * Builds a program search at the current server time and pages through the guide API's
 * searchDetails results, keeping only hits PlayableProgramFilter accepts and turning each into a
 * content item. defaultRequestData hands out a fresh buildRequest result, and fetch stamps the
 * source's current pageOffset and pageSize onto it.
 */
package app.content.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.data.SearchDetailsResponse;
import com.symerex.client.rest.data.SearchHitDetails;

import app.content.util.ContentUtils;
import app.util.TimeUtils;
import rx.Observable;

/**
 * Search for programs on air now: a page of program hits that play on a known channel, airing at
 * server time. Subclasses narrow the request (sports, movies ...).
 */
public class BaseSearchDataSource extends ContentDataSource<SearchRequest> {

    public BaseSearchDataSource() {
        this(Type.NEWS_ON_NOW);
    }

    public BaseSearchDataSource(Type type) {
        super(type, SearchRequest.class);
        this.pageSize = 25;
    }

    /**
     * Programs that air at server time, soonest ending first.
     */
    public SearchRequest buildRequest() {
        SearchRequest request = new SearchRequest();
        request.setRefType(SearchRequest.RefType.PROGRAM);
        request.putLong("start_time", TimeUtils.serverTimeSeconds());
        request.putLong("timeslice", 1L);
        request.setSort("end_time", "asc");
        // Narrows hits to the user's preferred regions, a comma-separated list; needs
        // AppManager.dependencies to be an ApiComponent.
        request.setRegions(((app.di.AppComponent2.ApiComponent) AppManager.dependencies).getEpgDmaManager().getPreferredUserRegionsCsv());
        return request;
    }

    @Override
    public SearchRequest defaultRequestData() {
        return buildRequest();
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public Observable<ContentData> fetch(SearchRequest request) {
        request.setPage(pageOffset, pageSize);
        // A request's own cacheControl wins; without one the connector's default cache time is
        // sent.
        String cacheTime = request.cacheControl != null ? request.cacheControl : MobiRestConnector.CACHE_TIME_DEFAULT;
        return AppManager.coreController.getGuideApi()
                .searchDetails(cacheTime, request.getParams())
                .concatMap(response -> {
                    // Counted on raw hits, before filtering: with offset 25, 25 hits and total 60,
                    // 60 > 50 keeps paging; with total 50 it stops. An empty page always stops it.
                    hasMore = response.hits.size() > 0 && response.total > response.hits.size() + pageOffset;
                    return Observable.from(response.hits);
                })
                .filter(hit -> (Boolean) new PlayableProgramFilter(this).call(hit))
                .map(hit -> ContentUtils.fromSearchResult(hit.result));
    }
}
