/*
 * Fetches content related to a given item through one of two paths chosen by the
 * enhanced-recommendations flag. The enhanced path runs the inherited prepareRequest, which calls
 * fetchItems against the guide API. The other path converts the request into a SearchRequest,
 * calls the related-content API and maps results through RecommendationsMapper and
 * RelatedItemsMapper.
 */
package app.content.datasource;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.data.RecommendationsResponse;

import app.guide.ui.ContentUtils;
import app.search.results.ContentRepository;
import app.search.results.RecommendationsMapper;
import app.tvcontroller.StringUtils;

import rx.Observable;

import rx.internal.operators.EmptyObservableHolder;

public class RelatedContentSource extends RecommendationSource {
    /**
     * Supplies the bearer token for fetchItems.
     */
    public final AuthController authController;

    public RelatedContentSource(AuthController authController) {
        super(Type.RELATED_CONTENT);
        this.authController = authController;
    }

    @Override
    public RecommendationRequest defaultRequestData() {
        return new RecommendationRequest();
    }

    @Override
    public boolean isSupported() {
        // Supported only when the enhanced path is available, though fetch also handles the other
        // path.
        return ContentUtils.isEnhancedRecommendationsSupported();
    }

    @Override
    public int getPageSize() {
        // Drops the 50-item cap of the base class and sends pageSize unchanged.
        return pageSize;
    }

    private SearchRequest convertRecommendationRequest(RecommendationRequest request) {
        SearchRequest searchRequest = null;

        // Returns null unless both sourceType and availabilityFilter are set; they become ref_id
        // and ref_types.
        if (request.sourceType != null && request.availabilityFilter != null) {
            searchRequest = new SearchRequest();
            searchRequest.setObjectParam("ref_id", request.sourceType);
            searchRequest.setListParam("ref_types", request.availabilityFilter);
            searchRequest.setObjectParam("recommendation_type", request.getParam("recommendation_type"));
        }
        return searchRequest;
    }

    @Override
    public Observable<ContentData> fetch(RecommendationRequest reqRelated) {
        Observable str;

        if(ContentUtils.isEnhancedRecommendationsSupported()) {
            if (ContentUtils.isUserOutOfHome()) {
                // The flag is added only when true, so an in-home user's request carries no such
                // parameter.
                reqRelated.setParam("is_out_of_home_enabled", Boolean.toString(ContentUtils.isUserOutOfHome()));
            }
            str = prepareRequest(reqRelated);

        } else {
            SearchRequest requestData = convertRecommendationRequest(reqRelated);
            if (requestData != null) {
                ContentRepository repository = AppManager.coreController.getDataSource();
                // An empty ref_id or ref type list yields an IllegalArgumentException error, which
                // passes the RelatedItemsMapper flatMap without reaching the mapper.
                str = (!StringUtils.isEmpty(requestData.getParam("ref_id")) && !StringUtils.isEmpty(requestData.getRefTypes())
                        ? repository.relatedContentApi.getRelatedContent(requestData.getRefTypes(), requestData.getParam("ref_id"),
                        requestData.getParam("recommendation_type"), requestData.getParam("facets"),
                        requestData.getLength().intValue(), requestData.getParam("regions"))
                        .flatMap(new RecommendationsMapper(repository, requestData))
                        : Observable.error(new IllegalArgumentException("Request parameters are invalid"))).flatMap(new RelatedItemsMapper(this));
            }
            else {
                // An incomplete request completes empty rather than failing.
                str = EmptyObservableHolder.instance();
            }
        }

        return str;
    }

    @Override
    public Observable<RecommendationsResponse> fetchItems(RecommendationRequest recommendationRequest) {
        // Case-insensitive, and a null regionCode gives shared_ref; with regionCode SERIES and
        // deviceName tv the path segment is series|tv.
        String domain = "series".equalsIgnoreCase(recommendationRequest.regionCode) ? "series" : "shared_ref";
        return AppManager.coreController.getGuideApi().getRelatedContent(
                ProfileManager.getInstance().getActiveProfileId(),
                domain+"|"+recommendationRequest.deviceName,
                authController.getBearerToken(),
                recommendationRequest.getParams());
    }
}
