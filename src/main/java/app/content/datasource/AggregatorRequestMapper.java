/*
 * Turns aggregator tile lists into a stream of content, choosing the pipeline by the request type
 * given at construction. The tile source's hasMore is cleared before anything is emitted, so this
 * mapping never asks for another page. Featured requests expand each tile list in order and map
 * the results through the tile source. Tile-by-name requests keep only the first matching result
 * and convert its items into content. Any other request type gives an error stream.
 */
package app.content.datasource;

import app.content.util.ContentUtils;
import com.symerex.client.connect.core.Constants;
import com.symerex.client.connect.core.aggregator.rest.AggregatorRequest;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;
import rx.Observable;
import rx.functions.Func1;

import java.util.List;

/**
 * Maps a list of aggregator tiles to content, using the request mapper matching the request type.
 */
public final class AggregatorRequestMapper implements Func1<List<com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse.Tiles>, Observable<com.symerex.client.connect.core.datasources.ContentData>> {
  /**
   * Receives the paging flag and is passed to the featured tile mapping.
   */
  public final AggregatorTileSource tileSource;
  public final Constants.AggregatorRequestType requestType;
  public final AggregatorRequest request;

  public AggregatorRequestMapper(
      final AggregatorTileSource tileSource,
      final Constants.AggregatorRequestType requestType, final AggregatorRequest request) {
    this.tileSource = tileSource;
    this.requestType = requestType;
    this.request = request;
  }

  /**
   * Builds the stream lazily; no request runs until a subscriber subscribes to the returned
   * Observable.
   */
  @Override public final Observable<com.symerex.client.connect.core.datasources.ContentData> call(final List<com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse.Tiles> items) {
    Observable stream;
    // Cleared on each call, so one aggregator response is treated as the whole result.
    tileSource.hasMore = false;
    if (requestType == Constants.AggregatorRequestType.FEATURED) {
      // concatMap keeps the order of the incoming tile lists, unlike flatMap.
      stream = Observable.from(items)
          .concatMap(new FeaturedRequestMapper(request))
          .flatMap(new TileListMapper(tileSource));
    } else if (requestType == Constants.AggregatorRequestType.TILE_BY_NAME) {
      // take(1) with singleOrDefault(null) emits exactly one value: the first mapped result, or
      // null when no list matched.
      stream =
          Observable.from(items)
              .concatMap(new TileByNameRequestMapper(request))
              .take(1)
              .singleOrDefault(null)
              .flatMap(TileItemsMapper.INSTANCE)
              .map(ContentUtils::fromTile);
    } else {
      // The error is carried in the stream, not thrown, so subscribers receive it through onError.
      stream =
          Observable.error(
              new SimpleException(ErrorType.DATA_ERROR, "Incorrect request type!"));
    }
    return stream;
  }
}
