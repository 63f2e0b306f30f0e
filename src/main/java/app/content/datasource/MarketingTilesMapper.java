/*
 * Expands a marketing tile list into its individual tiles for the marketing source. Paging on that
 * source is cleared for each response, and an empty tile list becomes a data error with a
 * localized message.
 */
package app.content.datasource;

import app.tvcontroller.StringUtils;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;
import rx.Observable;
import rx.functions.Func1;

/**
 * Emits the marketing tile items, or a data error when there are none.
 */
public final class MarketingTilesMapper implements Func1<AggregatorTileListResponse.Tiles, Observable<com.symerex.client.connect.core.aggregator.rest.Tile>> {
  public final MarketingTilesDataSource dataSource;

  public MarketingTilesMapper(final MarketingTilesDataSource dataSource) {
    this.dataSource = dataSource;
  }

  @Override public final Observable<com.symerex.client.connect.core.aggregator.rest.Tile> call(final AggregatorTileListResponse.Tiles response) {
    // Cleared before the emptiness check, so even an error leaves the source with no more pages.
    dataSource.hasMore = false;
    // The error message is looked up from the source's string dictionary.
    if (!StringUtils.isNotEmpty(response.tile_items))
      return Observable.error(new SimpleException(ErrorType.DATA_ERROR, dataSource.resources
          .getText(R.string.no_data_error)));
    else
      return Observable.from(response.tile_items);
  }
}
