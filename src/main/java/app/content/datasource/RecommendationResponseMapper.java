package app.content.datasource;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.RecommendationsResponse;

import app.content.util.ContentUtils;
import rx.Observable;
import rx.functions.Func1;

/**
 * Emits the items of a recommendation page and moves the source's start index past them; more
 * pages follow while the total is not reached.
 */
public final class RecommendationResponseMapper implements Func1<RecommendationsResponse, Observable<ContentData>> {
    public final RecommendationSource source;

    public RecommendationResponseMapper(RecommendationSource source) {
        this.source = source;
    }

    @Override
    public Observable<ContentData> call(RecommendationsResponse response) {
        source.startIndex += response.hits.size();
        source.hasMore = !response.hits.isEmpty() && response.total > source.startIndex;
        return Observable.from(response.hits)
                .filter(hit -> hit.result != null)
                .map(hit -> {
                    ContentData item = ContentUtils.fromSearchResult(hit.result);
                    item.sourceType = source.sourceType;
                    return item;
                });
    }
}
