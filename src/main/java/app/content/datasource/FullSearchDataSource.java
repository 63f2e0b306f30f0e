/*
 * Runs a full search query from SearchParams against the guide API and maps the hits into content
 * pages. Before the request it writes the current page offset into the params. When region
 * filtering is on, it also adds timezone, adult-genre exclusion and region parameters. The
 * shared-grouping flag picks the grouped search endpoint, or V2 of it when supported. Otherwise
 * the plain search is used. Responses go through the full search response mapper, which receives
 * this source.
 */
package app.content.datasource;

import app.di.AppComponent;
import app.guide.ui.ContentUtils;
import app.guide.ui.FilterManager;
import app.search.results.ContentRepository;
import app.search.results.SearchHitsMapper;
import app.tvcontroller.StringUtils;
import app.util.TimeUtils;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.MobiRestConnector;
import rx.Observable;

import java.util.HashMap;

/**
 * A data source to perform 'full-search' query (retrieve all available data for given query params).
 */
public class FullSearchDataSource extends ContentDataSource {

  public FullSearchDataSource() {
    super(Type.FULL_SEARCH_QUERY, SearchParams.class);
  }

  @Override
  public Observable fetch(final Object data) {
    SearchParams params = (SearchParams) data;
    // The params object passed in is changed in place, so later requests reusing it carry this
    // offset.
    params.putInt("offset", pageOffset);
    if (params.applyRegionFilter) {
      if (ContentUtils.isTimezoneFilterSupported()) {
        params.putString("timezone", TimeUtils.gmtOffset());
      }
      // The regions parameter is added only in the same branch as a non-empty genre exclusion.
      String exclusion = FilterManager.getAdultGenreExclusion();
      if (StringUtils.isNotEmpty(exclusion)) {
        params.putString("exclude_genre", exclusion);
        params.putString("regions",
            ((AppComponent) AppManager.dependencies).getProfileManager().getDynamicSortedUserRegion());
      }
    }
    Observable stream;
    if (params.sharedGrouping) {
      ContentRepository repository = AppManager.coreController.getDataSource();
      HashMap<String, String> query = params.params;
      // The offset is taken before the request, so the hits mapper uses the offset of this page.
      int offset = this.pageOffset;
      String cacheTime = MobiRestConnector.CACHE_TIME_DEFAULT;
      // Chooses between the two shared-grouping endpoints; both take the same cache time and
      // query.
      boolean useV2 = ContentUtils.isSharedGroupingV2Supported();
      GuideAPI api = repository.guideApi;
      stream = (useV2 ? api.searchDetailsWithSharedGroupingV2(cacheTime, query)
          : api.searchDetailsWithSharedGrouping(cacheTime, query))
          .map(new SearchHitsMapper(offset));
    } else {
      ContentRepository repository = AppManager.coreController.getDataSource();
      HashMap<String, String> query = params.params;
      int offset = this.pageOffset;
      String cacheTime = MobiRestConnector.CACHE_TIME_DEFAULT;
      stream = repository.guideApi.searchDetails(cacheTime, query)
          .map(new SearchHitsMapper(offset));
    }
    return stream.flatMap(new FullSearchResponseMapper(this));
  }

  @Override
  public boolean isSupported() {
    // Always reports unsupported, regardless of the params.
    return false;
  }
}
