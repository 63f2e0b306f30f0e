package app.content.datasource;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.rest.data.SearchResponse;

import app.content.util.ContentUtils;
import rx.Observable;
import rx.functions.Func1;

/**
 * Resolves a page of search hits to their content, in order (hits that can't be resolved are
 * skipped), and tells the source whether more pages follow.
 */
public final class SearchResultMapper implements Func1<SearchResponse, Observable<ContentData>> {
    public final ContentDataSource<?> source;

    public SearchResultMapper(ContentDataSource<?> source) {
        this.source = source;
    }

    @Override
    public Observable<ContentData> call(SearchResponse response) {
        source.hasMore = response.hits.size() > 0
                && response.total > response.hits.size() + source.pageOffset;
        return Observable.from(response.hits)
                .concatMap(hit -> ContentUtils.getContentObservable(hit.ref_id, hit.ref_type)
                        .toObservable()
                        .onErrorResumeNext(Observable.<ContentData>empty()));
    }
}
