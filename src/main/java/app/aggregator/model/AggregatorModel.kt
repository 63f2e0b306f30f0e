package app.aggregator.model

import app.guide.ui.RequestParams
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.aggregator.rest.AggregatorAPI
import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse
import com.symerex.client.rest.MobiRestConnector
import rx.Observable

/**
 * The aggregator service's screens and tiles, fetched through the app's REST connector.
 */
class AggregatorModel(private val restConnector: MobiRestConnector) {

    private val api: AggregatorAPI by lazy {
        restConnector.getNewService(AppManager.getContext(), AggregatorAPI::class.java)
    }

    /** One tile by its id, with the device's config params. */
    fun getTile(tileId: String): Observable<AggregatorTileListResponse.Tiles> {
        return api.getTile(tileId, RequestParams().buildParams()["config_params"])
    }

    /** The tiles of the tile list of that name, one by one. */
    fun getTilesByName(name: String): Observable<AggregatorTileListResponse.Tiles> {
        return fetchSection(name, RequestParams())
    }

    /** The tiles of a screen's tile list (a section), asked for with the given parameters. */
    fun fetchSection(section: String, params: RequestParams): Observable<AggregatorTileListResponse.Tiles> {
        return api.getTileListV2(section, params.buildParams()).concatMapIterable { it.tiles }
    }
}
