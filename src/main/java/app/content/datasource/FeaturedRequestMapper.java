/*
 * A flatMap step over aggregator tile lists that passes a list through unchanged only when it has
 * at least one tile item, and drops it otherwise.
 */
package app.content.datasource;

import com.symerex.client.connect.core.aggregator.rest.AggregatorRequest;
import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * The featured screen's tile lists that have items; empty lists are left out.
 */
public final class FeaturedRequestMapper implements Func1<AggregatorTileListResponse.Tiles, Observable<AggregatorTileListResponse.Tiles>> {
    public final AggregatorRequest request;

    public FeaturedRequestMapper(AggregatorRequest request) {
        this.request = request;
    }

    @Override
    public Observable<AggregatorTileListResponse.Tiles> call(AggregatorTileListResponse.Tiles tiles) {
        // Null tiles or a null tile_items list count as empty, so they yield no emission instead
        // of an error.
        return tiles != null && tiles.tile_items != null && !tiles.tile_items.isEmpty()
                ? Observable.just(tiles) : Observable.empty();
    }
}
