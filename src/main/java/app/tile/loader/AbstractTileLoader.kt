package app.tile.loader

import android.content.Context
import app.aggregator.model.AggregatorModel
import app.content.util.ContentUtils
import app.core.content.ContentQuery
import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.ContentDataSource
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
            .concatMap { tiles ->
                // A list the app builds ("app:" and a data source type, no tiles) gets its items
                // from that source.
                if (metadataReader.isAppQuery(tiles)) appItems(tiles.tile_query).map { metadataReader.buildModule(it, tiles) }
                else Observable.just(metadataReader.buildModule(tiles.tile_items.map { tile -> ContentUtils.fromTile(tile) }, tiles))
            }
            .filter { it != null }
    }

    /** The first page of the data source an app query names (e.g. "app:movies_on_now"); none for an unknown one. */
    private fun appItems(query: String): Observable<List<ContentData>> {
        val type = ContentDataSource.Type.values().firstOrNull { it.name.equals(query.removePrefix("app:"), true) }
            ?: return Observable.just(emptyList())
        val source = ContentUtils.createDataSource(type)
        return source.load(source.defaultRequestData()).toList()
    }
}
