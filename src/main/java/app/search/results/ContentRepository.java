package app.search.results;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.data.SearchResponse;

import rx.Observable;

/**
 * The guide's content services: search, and the recommendation and related-content calls (on the
 * fallback guide API, used where enhanced recommendations are not supported).
 */
public class ContentRepository {
    public final GuideAPI guideApi;
    public final GuideAPI recommendationApi;
    public final GuideAPI relatedContentApi;
    public final AuthController authController;

    public ContentRepository(GuideAPI guideApi, GuideAPI fallbackGuideApi, AuthController authController) {
        this.guideApi = guideApi;
        this.recommendationApi = fallbackGuideApi;
        this.relatedContentApi = fallbackGuideApi;
        this.authController = authController;
    }

    /**
     * Runs the search the request describes (its parameters become the call's query).
     */
    public Observable<SearchResponse> search(SearchRequest request) {
        return guideApi.search(request.cacheControl, request.getParams());
    }
}
