package app.tile.loader

import android.content.Context
import app.aggregator.model.AggregatorModel
import app.content.util.ContentUtils
import app.core.content.ContentQuery
import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse
import rx.Observable

/**
 * Loads a screen's modules from the aggregator: the subclass fetches the tile lists, each becomes a
 * module (a ContentQuery) with its tiles as items.
 */
abstract class AbstractTileLoader(
    private val aggregatorModel: AggregatorModel,
    context: Context
) : FeaturedModelBase {
    private val context: Context = context.applicationContext ?: context
    private val metadataReader = TileMetadataReader()

    /** The screen's tile lists; null or empty when there is nothing to load. */
    abstract fun fetchTiles(context: Context, aggregatorModel: AggregatorModel): Observable<AggregatorTileListResponse.Tiles>?

    override fun loadTiles(vararg sections: String): Observable<ContentQuery> {
        val tiles = fetchTiles(context, aggregatorModel) ?: return Observable.empty()
        return tiles
            .filter { sections.isEmpty() || sections.contains(it.id) }
            .map { metadataReader.buildModule(it.tile_items.map { tile -> ContentUtils.fromTile(tile) }, it) }
            .filter { it != null }
    }
}
