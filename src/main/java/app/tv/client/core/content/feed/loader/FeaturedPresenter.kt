package app.tv.client.core.content.feed.loader

import android.content.Context
import app.aggregator.model.AggregatorModel
import app.tile.loader.AbstractTileLoader
import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse
import rx.Observable

/**
 * The home feed (the featured page): its modules are the tile lists of the aggregator's
 * featured screen.
 */
class FeaturedPresenter(aggregatorModel: AggregatorModel, context: Context) :
    AbstractTileLoader(aggregatorModel, context) {

    override fun fetchTiles(context: Context, aggregatorModel: AggregatorModel): Observable<AggregatorTileListResponse.Tiles>? =
        aggregatorModel.getTilesByName(FEATURED_SCREEN)

    companion object {
        const val FEATURED_SCREEN = "featured-screen"
    }
}
