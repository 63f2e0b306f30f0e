/*
 * Flattens one tile list into content rows: a header built from the tile name first, then one row
 * per tile in server order.
 */
package app.content.datasource;

import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse;
import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;

import app.content.util.ContentUtils;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

import rx.internal.operators.OnSubscribeFromIterable;

public final class TileListMapper implements rx.functions.Func1 {

    public final AggregatorTileSource source;

    public TileListMapper(AggregatorTileSource source) {
        this.source = source;
    }

    @Override
    public final Object call(Object obj) {
        AggregatorTileListResponse.Tiles tiles = (AggregatorTileListResponse.Tiles) obj;
        // The whole list is built when call runs, before any subscriber, so an exception from
        // fromTile is thrown by call rather than emitted.
        List<ContentData> list = new ArrayList<>();

        list.add(ContentUtils.createHeader(tiles.tile_name, null));
        // An empty tile list still yields the header row alone.
        for (Tile item : tiles.tile_items) {
            list.add(ContentUtils.fromTile(item));
        }
        return Observable.unsafeCreate(new OnSubscribeFromIterable<>(list));
    }
}
