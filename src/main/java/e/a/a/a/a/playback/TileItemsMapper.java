package e.a.a.a.a.playback;

import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse;

/**
 * Maps a {@link AggregatorTileListResponse.Tiles} response to an observable of its tile items.
 */
public final class TileItemsMapper implements rx.functions.Func1 {

    public static final TileItemsMapper INSTANCE = new TileItemsMapper();

    @Override
    public Object call(Object o) {
        AggregatorTileListResponse.Tiles result = (AggregatorTileListResponse.Tiles) o;

        // Emits each entry of tile_items separately, so later steps see single tiles rather than
        // the whole list.
        return rx.Observable.from(result.tile_items);
    }
}
