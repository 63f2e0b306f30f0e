package app.content.util

import android.content.Context
import app.aggregator.model.AggregatorModel
import app.guide.ui.RequestParams
import app.tile.loader.AbstractTileLoader
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse
import com.symerex.client.connect.core.datasources.ContentData
import rx.Observable
import rx.Single

/**
 * The featured page of one network: the modules of its aggregator screen (the screen config, or
 * the network screen) narrowed to the network, and the network itself (name and logo) from the
 * network cache.
 */
open class ChannelEpgState(
    aggregatorModel: AggregatorModel,
    context: Context,
    /** The network (its name as the guide knows it) the page is about. */
    val network: String,
    private val screenConfig: String
) : AbstractTileLoader(aggregatorModel, context) {

    override fun fetchTiles(context: Context, aggregatorModel: AggregatorModel): Observable<AggregatorTileListResponse.Tiles>? {
        val params = RequestParams()
        params.putParam("provider_networks", network)
        return aggregatorModel.fetchSection(if (screenConfig.isNotEmpty()) screenConfig else NETWORK_SCREEN, params)
    }

    /** The network as content: its name and logo image; an unknown network is an error. */
    fun getContentObservable(): Single<ContentData> =
        AppManager.coreController.getContentCache().fetchNetworks(listOf(network)).map { networks ->
            if (networks.isEmpty()) throw IllegalArgumentException("Unknown network: $network")
            ContentUtils.fromNetwork(networks[0])
        }

    companion object {
        const val NETWORK_SCREEN = "featured-network-screen"
    }
}
