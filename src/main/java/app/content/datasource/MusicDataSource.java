/*
 * On-demand search source limited to the music category.
 */
package app.content.datasource;

import com.symerex.client.connect.core.ondemand.SearchRequest;

/**
 * Search data source for music on demand.
 */
public class MusicDataSource extends BaseSearchRequestDataSource {
  public MusicDataSource() {
    super(Type.MUSIC);
  }

  @Override public SearchRequest defaultRequestData() {
    SearchRequest request = new SearchRequest();
    request.setRefType(SearchRequest.RefType.VOD);
    request.addFilter("category", "music");
    // Sorts by popularity, then availability start, both descending, then name ascending.
    request.setSort("ott_popularity,start_of_availability,name", "desc,desc,asc");
    return request;
  }
}
