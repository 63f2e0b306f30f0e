/*
 * Filters a content list response down to movies and episodes for the recently watched source.
 * When the source is force-refreshing, only items whose VOD data has "play" entitlement are kept.
 * An empty or missing item list gives an empty stream.
 */
package app.content.datasource;

import app.guide.ui.ContentUtils;
import app.search.results.ContentListResponse;
import app.tvcontroller.StringUtils;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.VideoOnDemandData;
import rx.Observable;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps movies and episodes; when required, only those entitled to be played.
 */
public final class VodFilter implements Func1<ContentListResponse, Observable> {
  public final RecentlyWatchedSource dataSource;

  public VodFilter(final RecentlyWatchedSource dataSource) {
    this.dataSource = dataSource;
  }

  @Override public final Observable call(final ContentListResponse result) {
    List<ContentData> list = new ArrayList<>();
    if (StringUtils.isNotEmpty(result.items)) {
      for (ContentData contentData : result.items) {
        // Any content kind other than MOVIE or EPISODE falls out of the switch and is dropped.
        switch (contentData.contentKind) {
          case MOVIE:
          case EPISODE:
            VideoOnDemandData data = contentData.vodData;
            // Items with no VOD data count as not entitled.
            boolean entitled = data != null && ContentUtils.isEntitled("play", data.drm_rights);
            // Without force refresh, movies and episodes are kept whether entitled or not.
            if (dataSource.forceRefresh) {
              if (entitled) list.add(contentData);
            } else {
              list.add(contentData);
            }
        }
      }
    }
    return Observable.from(list);
  }
}
