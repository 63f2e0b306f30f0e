/*
 * Unwraps a catchup search response into its list of hits and updates the episode list source's
 * paging flag as a side effect. It logs the hit count at verbose level, then emits that list as a
 * single item.
 */
package app.content.datasource;

import app.core.logging.Logger2;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.rest.data.SearchDetailsResponse;
import rx.Observable;
import rx.functions.Func1;

/**
 * Maps a <code>SearchDetailsResponse</code> to its list of hits and updates the paging state.
 */
public final class CatchupResponseMapper implements Func1<SearchDetailsResponse, Observable<java.util.List<com.symerex.client.rest.data.SearchHitDetails>>> {
  public final EpisodeListSource dataSource;

  public CatchupResponseMapper(final EpisodeListSource dataSource) {
    this.dataSource = dataSource;
  }

  @Override public final Observable<java.util.List<com.symerex.client.rest.data.SearchHitDetails>> call(final SearchDetailsResponse results) {
    Logger2 logger = Logger2.getInstance();
    Object[] args = {results.hits.size()};
    logger.log("CatchupDataSource", EventConstants.LogLevel.VERBOSE, "Got {} hits", args);
    // More pages remain only if this page had hits and the total exceeds the hits seen so far;
    // e.g. total 250, 100 hits at offset 100 gives 250 > 200, true.
    dataSource.hasMore = results.hits.size() > 0
        && results.total > results.hits.size() + dataSource.pageOffset;
    return Observable.just(results.hits);
  }
}
