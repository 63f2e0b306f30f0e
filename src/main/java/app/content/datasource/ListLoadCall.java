/*
 * Loads recent items for the recently watched source. A RecentsRequest argument is queried as
 * given and also copies its forceRefresh and initialized flags onto the source. Later filters read
 * those flags. Any other argument, including null, loads the default recents list.
 */
package app.content.datasource;

import app.recents.RecentItem;
import app.recents.RecentsRepository;
import app.recents.RecentsRequest;
import com.symerex.client.connect.core.AppManager;
import rx.Single;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads recents for the given request.
 */
public final class ListLoadCall implements Callable<Single<List<RecentItem>>> {
  public final RecentlyWatchedSource dataSource;
  public final Object argument;

  public ListLoadCall(final RecentlyWatchedSource source, final Object arg) {
    this.dataSource = source;
    this.argument = arg;
  }

  @Override
  public final Single<List<RecentItem>> call() {
    RecentsRepository recentsRepository = AppManager.coreController
        .getNetworkService();
    Single<List<RecentItem>> single;
    // instanceof is false for null, so a null argument takes the default path.
    if (argument instanceof RecentsRequest) {
      RecentsRequest request = (RecentsRequest) argument;
      // Set before the query is returned, so filters that read forceRefresh later see this
      // request's value.
      dataSource.forceRefresh = request.forceRefresh;
      dataSource.initialized = request.initialized;
      single = recentsRepository.queryRecents(request);
    } else {
      single = recentsRepository.getRecents();
    }

    return single;
  }
}
