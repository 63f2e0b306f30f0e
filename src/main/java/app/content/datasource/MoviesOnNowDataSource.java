/*
 * On-now search source that narrows the base search to the movies category.
 */
package app.content.datasource;

import com.symerex.client.connect.core.ondemand.SearchRequest;

/**
 * Search data source for movies that are on now.
 */
public class MoviesOnNowDataSource extends BaseSearchDataSource {

  public MoviesOnNowDataSource() {
    super(Type.MOVIES_ON_NOW);
  }

  /**
   * The default request and each built request share the same filter, so both include only movies.
   */
  @Override public SearchRequest defaultRequestData() {
    SearchRequest request = super.buildRequest();
    request.addFilter("category", "movies");
    return request;
  }

  @Override public SearchRequest buildRequest() {
    SearchRequest request = super.buildRequest();
    request.addFilter("category", "movies");
    return request;
  }
}
