/*
 * Supplies featured tiles by passing every loadTiles call, with its section names, to one
 * FeaturedTilesLoader built from the same constructor arguments; it keeps no other state.
 */
package app.aggregator.featured

import android.content.Context
import app.aggregator.model.AggregatorModel
import app.tile.loader.FeaturedModelBase
import app.core.content.ContentQuery
import rx.Observable

open class FeaturedServiceSource(
    aggregatorModel: AggregatorModel,
    context: Context,
    private val offerIds: String,
    serviceRefId: String,
    private val screenConfig: String
): FeaturedModelBase {
    private val tilesLoader = FeaturedTilesLoader(
        aggregatorModel,
        context,
        offerIds,
        serviceRefId,
        screenConfig
    )

    override fun loadTiles(vararg sections: String): Observable<ContentQuery> {
        return tilesLoader.loadTiles(*sections)
    }

}
