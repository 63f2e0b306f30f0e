/*
 * Stateless function that turns a tile list into a stream of its tiles, used by
 * AggregatorTileSource for single-tile requests.
 */
package app.content.datasource;

import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;

import app.tvcontroller.StringUtils;

import rx.Observable;

public final class TileItemsMapper implements rx.functions.Func1<AggregatorTileListResponse.Tiles, Observable<com.symerex.client.connect.core.aggregator.rest.Tile>> {

    public static final TileItemsMapper INSTANCE = new TileItemsMapper();

    @Override
    public final Observable<com.symerex.client.connect.core.aggregator.rest.Tile> call(AggregatorTileListResponse.Tiles obj) {
        AggregatorTileListResponse.Tiles tiles = (AggregatorTileListResponse.Tiles) obj;
        // A null tile list or one with no items fails with DATA_ERROR and an empty message instead
        // of completing empty.
        return (tiles == null || StringUtils.isEmpty(tiles.tile_items)) ? Observable.error(new SimpleException(ErrorType.DATA_ERROR, "")) : Observable.from(tiles.tile_items);
    }
}
