/*
 * Turns an AggregatorRequest into an Rx stream of content by choosing an aggregator model call
 * from the request type. A single tile is fetched by id, its items are flattened by
 * TileItemsMapper and each is converted with ContentUtils.fromTile. Featured and by-name requests
 * load tile lists and hand them, with this source and the request, to AggregatorRequestMapper.
 */
package app.content.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.Constants;
import com.symerex.client.connect.core.aggregator.rest.AggregatorRequest;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ui.alert.SimpleException;

import app.di.AppComponent2;
import app.content.util.ContentUtils;

import rx.Observable;

public class AggregatorTileSource extends ContentDataSource {

    public AggregatorTileSource() {
        super(Type.AGGREGATOR_LIST, AggregatorRequest.class);
    }

    /**
     * Always reports false, whatever request it would get.
     */
    @Override
    public boolean isSupported() { return false; }

    @Override
    public Observable fetch(Object data) {
        Observable future;
        // A null argument or one of another class fails here, before any branch is chosen; a null
        // request type falls through to the error branch.
        final AggregatorRequest request = (AggregatorRequest) data;
        final Constants.AggregatorRequestType requestType = request.getRequestType();

        if (requestType == Constants.AggregatorRequestType.TILE_BY_ID) {
            hasMore = false; // no further pages for a single tile
            final String tileId = request.getTileIdentifier();
            future = ((AppComponent2.ApiComponent) AppManager.dependencies).getAggregatorModel().getTile(tileId).flatMap(TileItemsMapper.INSTANCE).map(ContentUtils::fromTile);
        } else if (requestType == Constants.AggregatorRequestType.TILE_LIST) {
            // Thrown directly from fetch, so the caller gets the exception instead of an error
            // observable.
            throw new IllegalArgumentException("Arbitrary TILE LIST Unsupported. Currently only mobile featured screen is supported.");
        } else if (requestType == Constants.AggregatorRequestType.FEATURED || requestType == Constants.AggregatorRequestType.TILE_BY_NAME) {
            // Both types query the same fixed tile-list name; toList gathers every emitted list
            // into one before the mapper sees it.
            future = ((AppComponent2.ApiComponent) AppManager.dependencies).getAggregatorModel().getTilesByName("featured-screen").toList().flatMap(new AggregatorRequestMapper(this, requestType, request));
        } else {
            future = Observable.error(new SimpleException("RequestData does not have correct type!"));
        }

        return future;
    }
}
