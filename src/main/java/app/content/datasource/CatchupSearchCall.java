/*
 * Builds and runs a guide search for catchup-enabled programs in the window's time range and
 * channels, newest start time first. It reads the source's page offset, fetches pages of up to
 * 100, and updates the source's paging through the response mapper. It flattens the hits and maps
 * each one to an item.
 */
package app.content.datasource;

import app.tvcontroller.StringUtils;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.MobiRestConnector;
import rx.Observable;
import rx.functions.Func0;

import java.util.Collections;

/**
 * Builds a request to search catchup items for given channel ids and window.
 */
public final class CatchupSearchCall implements Func0<Observable> {
  public final EpisodeListSource source;
  public final CatchupWindow window;

  public CatchupSearchCall(final EpisodeListSource source, final CatchupWindow window) {
    this.source = source;
    this.window = window;
  }

  @Override
  public final Observable call() {
    // An empty joined channel list leaves out the channel_id parameter, so the search then covers
    // all channels.
    final String channelIds = StringUtils.join(Collections.unmodifiableList(window.channelIds));
    SearchRequest params = new SearchRequest();
    params.putString("ref_types", "program");
    params.putString("sort_by", "start_time");
    params.putString("sort_direction", "desc");
    params.putParam("is_catchup_enabled", String.valueOf(true), false);
    params.putLong("start_time", window.startTime);
    params.putLong("timeslice", window.timeslice);
    if (StringUtils.isNotEmpty(channelIds)) {
      params.putString("channel_id", channelIds);
    }

    // Pages are fixed at 100 items, independent of the source's own page size.
    params.setPage(source.pageOffset, 100);

    // Errors are replaced with an empty stream, so a failed search looks the same as one with no
    // results.
    return AppManager.coreController.getGuideApi()
        .searchDetails(MobiRestConnector.CACHE_TIME_DEFAULT, params.params)
        .flatMap(new CatchupResponseMapper(source))
        .concatMap(HitsFlattener.INSTANCE)
        .map(CatchupItemMapper.INSTANCE)
        .onErrorResumeNext(Observable.empty());
  }
}
