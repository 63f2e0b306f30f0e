/*
 * Base for recommendation sources: subclasses supply fetchItems, and prepareRequest fills the
 * request with child-protection filters and paging before calling it and flattening the response
 * through RecommendationResponseMapper.
 */
package app.content.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.rest.data.RecommendationsResponse;

import app.guide.ui.FilterManager;
import app.guide.ui.ContentUtils;
import app.tvcontroller.StringUtils;

import rx.Observable;

public abstract class RecommendationSource extends ContentDataSource<RecommendationRequest> {

    public long startIndex = 0;

    public RecommendationSource(Type type) {
        super(type, null);
    }

    public abstract Observable<RecommendationsResponse> fetchItems(RecommendationRequest recommendationRequest);

    @Override
    public void reset() {
        // Paging restarts at the first item after a reset.
        startIndex = 0;
        super.reset();
    }

    public Observable<ContentData> prepareRequest(RecommendationRequest recommendationRequest) {
        if (recommendationRequest.childProtectionEnabled) {
            recommendationRequest.addParam("region", ContentUtils.getUserRegions2());
            // Moves the child protection rating into parental_rating, using the value removeParam
            // returns.
            recommendationRequest.setParam("parental_rating", recommendationRequest.removeParam("child_protection_rating"));
            recommendationRequest.removeParam("drm_rights");
            recommendationRequest.addParam("parental_rating", FilterManager.getChildProtectionRatingParam());
            recommendationRequest.addParam("device", AppManager.getDeviceId());

            //exclude genres from recommendations
            String genres = FilterManager.getAdultGenreExclusion();
            // Sent only when the exclusion list is non-blank.
            if (StringUtils.isNotBlank(genres)) {
                recommendationRequest.setParam("exclude_genre", genres);
            }
        }

        //set params for paging
        recommendationRequest.setParam("start_index", Long.toString(this.startIndex));
        // start_index comes from startIndex, which only reset changes within this class; length
        // comes from getPageSize, capped at 50 unless a subclass overrides it.
        recommendationRequest.setParam("length", Integer.toString(getPageSize()));

        return fetchItems(recommendationRequest).flatMap(new RecommendationResponseMapper(this));
    }

    public int getPageSize() {
        // A pageSize of 80 requests 50 items; one of 20 requests 20.
        return Math.min(this.pageSize, 50);
    }

}
