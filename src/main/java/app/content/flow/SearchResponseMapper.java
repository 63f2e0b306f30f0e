package app.content.flow;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.SearchResponse;

import app.content.util.ContentUtils;
import rx.Observable;
import rx.functions.Func1;

/**
 * Resolves each hit of a search response to its content, in order; a hit that can't be resolved
 * gives null (NonNullFilter drops it).
 */
public final class SearchResponseMapper implements Func1<SearchResponse, Observable<ContentData>> {
    public static final SearchResponseMapper INSTANCE = new SearchResponseMapper();

    @Override
    public Observable<ContentData> call(SearchResponse response) {
        return Observable.from(response.hits)
                .concatMap(hit -> ContentUtils.getContentObservable(hit.ref_id, hit.ref_type)
                        .toObservable()
                        .onErrorReturn(e -> null));
    }
}
