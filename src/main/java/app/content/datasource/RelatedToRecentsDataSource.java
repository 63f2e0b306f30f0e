/*
 * Builds a related-content list from the user's recently watched items. Each fetch loads the first
 * batch of recents for a category chosen by the page index. It then requests related items through
 * the related source. Paging, support checks and page size are forwarded to the two inner sources.
 */
package app.content.datasource;

import app.device.DeviceCapabilities2;
import app.guide.ui.ContentUtils;
import app.recents.RecentsRequest;
import app.tvcontroller.StringUtils;
import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.Constants;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import rx.Observable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * A specialized data source supporting a filtered list of Programs related to those Programs
 * currently in recents list.
 */
public class RelatedToRecentsDataSource extends ContentDataSource {
  /**
   * Holds content data for this source; not read by the code shown here.
   */
  public ContentData currentData;
  /**
   * Created with true in its constructor, separate from any other recents list.
   */
  public ContentDataSource<?> recentsSource =
      new RecentlyWatchedSource(true);
  public ContentDataSource<?> relatedSource;

  public RelatedToRecentsDataSource(AuthController authController) {
    super(Type.RELATED_TO_RECENTS, PageToken.class);
    relatedSource = new RelatedContentSource(authController);
  }

  @Override
  public Observable fetch(final Object requestData) {
    final PageToken pageToken = (PageToken) requestData;
    // May be null when recommendations are hidden; the recents source receives it as is.
    Object params = buildParams(pageToken.index);

    return recentsSource.load(params)
        .take(1) // We are only interested in first batch of recents
        .flatMap(ResultsMapper.INSTANCE)
        .flatMap(new RelatedItemsMapper(this, pageToken));
  }

  /**
   * Paging follows the related source, so more pages depend on related results, not on recents.
   */
  @Override public boolean canLoadMore() {
    return relatedSource.canLoadMore();
  }

  @Override public boolean isSupported() {
    return recentsSource.isSupported() || relatedSource.isSupported();
  }

  /**
   * Keeps the outer and related page sizes equal.
   */
  @Override public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
    relatedSource.setPageSize(pageSize);
  }

  /**
   * Builds a recents request for a page index, or returns null when recommendations are hidden.
   */
  private Object buildParams(final int pageIndex) {
    List<String> refTypes;
    if (!ContentUtils.shouldHideRecommendations()) {
      if (DeviceCapabilities2.isVodSupported()) {
        refTypes = Arrays.asList("vod", "program", "recording");
      } else {
        refTypes = Arrays.asList("program", "recording");
      }
    } else {
      refTypes = null;
    }
    if (refTypes == null) {
      return null;
    }
    String requestType = null;
    // Page 1 maps to movies, 2 to TV and 3 to mobile; any other index leaves the category null.
    switch (pageIndex) {
      case 1 :
        requestType = "movies";
        break;
      case 2 :
        requestType = Constants.REQUEST_TYPE_TV;
        break;
      case 3 :
        requestType = Constants.REQUEST_TYPE_MOBILE;
        break;
    }
    // The HashSet removes duplicate types but does not keep their order, so the joined refType may
    // be in any order.
    HashSet<String> types = new HashSet<>();
    RecentsRequest request = new RecentsRequest();
    request.category = requestType;
    types.addAll(refTypes);
    request.distinct = Boolean.TRUE.toString();
    // Each related request is based on at most 15 recents, with forced refresh and distinct items.
    request.pageSize = 15;
    request.forceRefresh = true;
    if (!types.isEmpty()) {
      request.refType = StringUtils.join(types);
    }
    return request;
  }
}
