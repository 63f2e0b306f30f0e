/*
 * Profile-recommendation source whose two entry points both defer their work. fetch wraps a
 * RecommendationsLoader and fetchItems wraps a RecommendationsCall, each given this source and the
 * request. Nothing runs until subscription, and each subscription invokes the factory again.
 */
package app.content.datasource;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.RecommendationsResponse;

import app.search.results.ContentRepository;
import rx.Observable;

/**
 * Recommendations for the active profile, paged through the recommendation service with the
 * user's bearer token.
 */
public class RecommendationContentSource extends RecommendationSource {
    public final ContentRepository repository;
    public final AuthController authController;

    public RecommendationContentSource(ContentRepository repository) {
        super(Type.PROFILE_RECOMMENDATION);
        this.repository = repository;
        // The auth controller is read from the repository once, at construction, and is not looked
        // up again on each call.
        this.authController = repository.authController;
    }

    @Override
    public RecommendationRequest defaultRequestData() {
        return new RecommendationRequest();
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public Observable<ContentData> fetch(RecommendationRequest request) {
        return Observable.defer(new RecommendationsLoader(this, request));
    }

    @Override
    public Observable<RecommendationsResponse> fetchItems(RecommendationRequest request) {
        return Observable.defer(new RecommendationsCall(this, request));
    }
}
