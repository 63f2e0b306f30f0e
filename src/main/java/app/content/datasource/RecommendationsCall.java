/*
 * Calls the recommendation service for one profile with the source's bearer token and the
 * request's filter parameters. It returns the API call's result unchanged.
 */
package app.content.datasource;

import app.di.AppComponent;
import com.symerex.client.connect.core.AppManager;
import rx.functions.Func0;

/**
 * Issues request to recommendation service to fetch related items.
 */
public final class RecommendationsCall implements Func0 {
  public final RecommendationContentSource source;
  public final RecommendationRequest request;

  public RecommendationsCall(final RecommendationContentSource source, final RecommendationRequest request) {
    this.source = source;
    this.request = request;
  }

  @Override
  public final Object call() {
    // The token is read on each call, so a deferred call uses the token current at subscription
    // time.
    String token = source.authController.getBearerToken();
    return
        ((app.di.AppComponent2.ApiComponent) AppManager.dependencies)
            .getGuideApi().getRecommendationsWithFilters(
                request.profileId, token, request.getParams());
  }
}
