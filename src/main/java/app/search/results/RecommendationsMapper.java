package app.search.results;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.data.SearchResponse;

import app.content.util.ContentUtils;
import rx.Observable;
import rx.functions.Func1;

/**
 * Turns a page of recommendation (or related-content) hits into a content page: each hit resolved
 * to its content in order (hits that can't be resolved are dropped), with whether more pages
 * follow the request's range.
 */
public final class RecommendationsMapper implements Func1<SearchResponse, Observable<ContentListResponse>> {
    public final ContentRepository repository;
    public final SearchRequest request;

    public RecommendationsMapper(ContentRepository repository, SearchRequest request) {
        this.repository = repository;
        this.request = request;
    }

    @Override
    public Observable<ContentListResponse> call(SearchResponse response) {
        int end = request.getOffset() + response.hits.size();
        boolean hasMore = !response.hits.isEmpty() && response.total > end;
        return Observable.from(response.hits)
                .concatMap(hit -> ContentUtils.getContentObservable(hit.ref_id, hit.ref_type)
                        .toObservable()
                        .onErrorResumeNext(Observable.<ContentData>empty()))
                .toList()
                .map(items -> new ContentListResponse(items, hasMore, response.total));
    }
}
