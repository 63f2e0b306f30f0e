/*
 * A flatMap step that keeps only the tile list matching the request's tile identifier and drops
 * every other list.
 */
package app.content.datasource;

import com.symerex.client.connect.core.aggregator.rest.AggregatorRequest;
import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * The tile list the request names (its tile name or id matches the request's identifier).
 */
public final class TileByNameRequestMapper implements Func1<AggregatorTileListResponse.Tiles, Observable<AggregatorTileListResponse.Tiles>> {
    public final AggregatorRequest request;

    public TileByNameRequestMapper(AggregatorRequest request) {
        this.request = request;
    }

    @Override
    public Observable<AggregatorTileListResponse.Tiles> call(AggregatorTileListResponse.Tiles tiles) {
        String name = request.getTileIdentifier();
        // A null identifier matches nothing. Otherwise either field may match, so identifier "top"
        // keeps a list whose tile_name or id is "top".
        return name != null && (name.equals(tiles.tile_name) || name.equals(tiles.id))
                ? Observable.just(tiles) : Observable.empty();
    }
}
