/*
 * Copies the response's hasMore onto the recommendation source and emits the response items one by
 * one, completing empty when there are none.
 */
package app.content.datasource;

import app.search.results.ContentListResponse;
import app.tvcontroller.StringUtils;

import rx.Observable;

import java.util.Objects;

import rx.internal.operators.EmptyObservableHolder;

public final class SharedRefAvailabilityMapper implements rx.functions.Func1 {

    public final RecommendationContentSource dataSource;

    public SharedRefAvailabilityMapper(RecommendationContentSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public final Object call(Object obj) {
        RecommendationContentSource contentSourceManager = dataSource;
        ContentListResponse contentListResponse = (ContentListResponse) obj;
        Objects.requireNonNull(contentSourceManager);
        // Set as each response arrives, so the source mirrors the server's paging flag.
        contentSourceManager.hasMore = contentListResponse.hasMore;

        // An empty list just completes, so callers see no failure.
        return StringUtils.isNotEmpty(contentListResponse.items) ? Observable.from(contentListResponse.items) : EmptyObservableHolder.instance();
    }
}
