package app.content.datasource;

import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;

import app.tvcontroller.StringUtils;

import h0.u_2;

public final class TileItemsMapper implements h0.j0.f {

    public static final TileItemsMapper INSTANCE = new TileItemsMapper();

    @Override
    public final Object call(Object obj) {
        AggregatorTileListResponse.Tiles tiles = (AggregatorTileListResponse.Tiles) obj;
        return (tiles == null || StringUtils.isEmpty(tiles.tile_items)) ? u_2.r(new SimpleException(ErrorType.DATA_ERROR, "")) : u_2.y(tiles.tile_items);
    }
}
