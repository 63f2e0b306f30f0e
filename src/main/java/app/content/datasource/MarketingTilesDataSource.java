/*
 * Loads the aggregator tile list named "marketing-tiles" and emits each tile converted to content.
 * The mapper clears paging and turns an empty list into a data error whose message comes from
 * resources.
 */
package app.content.datasource;

import app.content.util.ContentUtils;
import app.di.AppComponent;
import app.dictionary.StringDictionary;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import rx.Observable;

/**
 * Retrieves list of tiles for marketing.
 */
public class MarketingTilesDataSource extends ContentDataSource {
  public final StringDictionary resources;

  public MarketingTilesDataSource(final StringDictionary resources) {
    super(Type.MARKETING, null);
    this.resources = resources;
  }

  /**
   * The request data is ignored; every fetch loads the same named list.
   */
  @Override public Observable<ContentData> fetch(final Object requestData) {
    return ((AppComponent) AppManager.dependencies).getAggregatorModel()
        .getTilesByName("marketing-tiles")
        .flatMap(new MarketingTilesMapper(this))
        .map(ContentUtils::fromTile);
  }

  @Override
  public boolean isSupported() {
    // Always reports unsupported.
    return false;
  }
}
