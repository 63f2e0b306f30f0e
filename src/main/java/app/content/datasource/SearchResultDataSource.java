/*
 * Runs paged search requests with a page size of 25 and maps results through the search result
 * mapper.
 */
package app.content.datasource;

import app.guide.ui.FilterManager;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import rx.Observable;

/**
 * A data source for <code>SearchRequest</code>s.
 */
public class SearchResultDataSource extends ContentDataSource {
  public SearchResultDataSource() {
    super(Type.SEARCH_RESULT, SearchRequest.class);
    this.pageSize = 25;
  }

  @Override public Observable fetch(final Object arg) {
    SearchRequest request = (SearchRequest) arg;
    if (request.applyTimezoneFilter) {
      // The timezone filter is added to the request object in place.
      FilterManager.addTimezoneFilter(request);
    }
    // Offset and size come from this source; e.g. offset 50 with size 25 asks for the next 25
    // after 50.
    request.setPage(pageOffset, pageSize);

    return AppManager.coreController.getDataSource()
        .search(request)
        .flatMap(new SearchResultMapper(this));
  }

  @Override
  public boolean isSupported() {
    // Always reports unsupported.
    return false;
  }
}
