/*
 * Func0 that produces one recommendation page for a RecommendationContentSource. With enhanced
 * recommendations it delegates to the source's prepareRequest; otherwise it builds a
 * SearchRequest, calls the recommendation API with the bearer token and flattens results through
 * RecommendationsMapper and SharedRefAvailabilityMapper, which sets the source's hasMore.
 */
package app.content.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.ondemand.SearchRequest;

import app.guide.ui.ContentUtils;
import app.search.results.ContentRepository;
import app.search.results.RecommendationsMapper;

import rx.internal.operators.EmptyObservableHolder;

public final class RecommendationsLoader implements rx.functions.Func0 {

    public final RecommendationContentSource dataSource;
    public final RecommendationRequest params;

    public RecommendationsLoader(RecommendationContentSource dataSource, RecommendationRequest recommendationRequest) {
        this.dataSource = dataSource;
        this.params = recommendationRequest;
    }

    @Override
    public final Object call() {
        RecommendationContentSource contentSourceManager = dataSource;
        RecommendationRequest recommendationRequest = params;
        // A zero page size ends paging and completes empty without a network call.
        if (contentSourceManager.pageSize == 0) {
            contentSourceManager.hasMore = false;
            return EmptyObservableHolder.instance();
        }
        // Written into the shared request, so the profile active at call time replaces any earlier
        // value.
        recommendationRequest.profileId = ProfileManager.getInstance().getActiveProfileId();

        if(ContentUtils.isEnhancedRecommendationsSupported()) {
            return contentSourceManager.prepareRequest(recommendationRequest);
        }

        SearchRequest searchRequest = new SearchRequest();
        searchRequest.profileId = recommendationRequest.profileId;
        // Only recommendation_type is copied from the original request; its other parameters are
        // not carried over.
        searchRequest.setParam("recommendation_type", recommendationRequest.getParam("recommendation_type"));
        // The page starts after the items this source has already delivered.
        searchRequest.setPage(contentSourceManager.pageOffset, contentSourceManager.getPageSize());
        ContentRepository repository = AppManager.coreController.getDataSource();
        // The API arguments are read back from searchRequest, so start index and length are the
        // ones setPage just computed.
        return repository.recommendationApi.getRecommendations(searchRequest.profileId, repository.authController.getBearerToken(),
                        searchRequest.getParam("recommendation_type"), searchRequest.getParam("facets"),
                        searchRequest.getStartIndex(), searchRequest.getLength(), searchRequest.getParam("regions"))
                .flatMap(new RecommendationsMapper(repository, searchRequest))
                .flatMap(new SharedRefAvailabilityMapper(contentSourceManager));
    }
}
