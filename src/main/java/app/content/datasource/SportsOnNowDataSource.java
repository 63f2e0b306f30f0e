/*
 * On-now search source limited to the sports genre within the tv and sports categories.
 */
package app.content.datasource;

import com.symerex.client.connect.core.ondemand.SearchRequest;

/**
 * Search data source for sports that are on now.
 */
public class SportsOnNowDataSource extends BaseSearchDataSource {
  public SportsOnNowDataSource() {
    super(Type.SPORTS_ON_NOW);
  }

  /**
   * The default request and each built request carry the same genre and category filters, so every
   * sports request matches.
   */
  @Override public SearchRequest defaultRequestData() {
    SearchRequest request = super.buildRequest();
    request.addFilter("genre_list", "sports");
    request.addFilter("category", "tv,sports");
    return request;
  }

  @Override public SearchRequest buildRequest() {
    SearchRequest request = super.buildRequest();
    request.addFilter("genre_list", "sports");
    request.addFilter("category", "tv,sports");
    return request;
  }
}
