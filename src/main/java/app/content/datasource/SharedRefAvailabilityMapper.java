package app.content.datasource;

import app.search.results.ContentListResponse;
import app.tvcontroller.StringUtils;

import h0.u_2;

import java.util.Objects;

import rx.internal.operators.EmptyObservableHolder;

/**
 * Copies the paging flag from the response; no items completes empty rather than failing.
 */
public final class SharedRefAvailabilityMapper implements h0.j0.f {

    public final RecommendationContentSource dataSource;

    public SharedRefAvailabilityMapper(RecommendationContentSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public final Object call(Object obj) {
        RecommendationContentSource contentSourceManager = dataSource;
        ContentListResponse contentListResponse = (ContentListResponse) obj;
        Objects.requireNonNull(contentSourceManager);
        contentSourceManager.hasMore = contentListResponse.hasMore;

        return StringUtils.isNotEmpty(contentListResponse.items) ? u_2.y(contentListResponse.items) : EmptyObservableHolder.g;
    }
}
