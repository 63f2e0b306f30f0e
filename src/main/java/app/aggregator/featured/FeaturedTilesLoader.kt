/*
 * Builds and sends the featured-tiles request. fetchTiles turns the service reference and the
 * offer ids into request parameters and asks the aggregator model for one section. That section's
 * name is the screen config, or a name chosen by a feature check when the config is empty.
 */
package app.aggregator.featured

import android.content.Context
import app.aggregator.model.AggregatorModel
import app.guide.ui.ContentUtils
import app.guide.ui.RequestParams
import com.symerex.client.vending.VendingManager
import app.tile.loader.AbstractTileLoader
import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse
import rx.Observable
import rx.internal.operators.EmptyObservableHolder

class FeaturedTilesLoader(
    aggregatorModel: AggregatorModel,
    context: Context,
    private val offerIds: String,
    private val serviceRefId: String,
    private val screenConfig: String
): AbstractTileLoader(aggregatorModel, context) {

    @Suppress("UNCHECKED_CAST")
    override fun fetchTiles(context: Context, aggregatorModel: AggregatorModel): Observable<AggregatorTileListResponse.Tiles>? {
        // An empty offer list returns an empty Observable, so no request is made.
        if (offerIds.isEmpty()) {
            return EmptyObservableHolder.instance<Any>() as Observable<AggregatorTileListResponse.Tiles>
        }

        val requestParams = RequestParams().apply {
            putParam("provider_networks", serviceRefId)
        }

        requestParams.putParam(
            "offer_ids",
            if (!ContentUtils.shouldShowUnsubscribedContent()) {
                // Keeps only the offer ids that the vending manager also returns, in the given
                // order. For example, "a,b,c" against owned [b,c,d] sends "b,c". Duplicates
                // collapse because intersect returns a set.
                offerIds.split(",").intersect(VendingManager.getInstance().getOfferIds()).joinToString(",")
            } else {
                offerIds
            }
        )

        return aggregatorModel.fetchSection(
            if (screenConfig.isNotEmpty()) {
                screenConfig
            } else {
                if (ContentUtils.isEnhancedRecommendationsSupported()) {
                    "featured-service-screen-v2"
                } else {
                    "featured-service-screen"
                }
            },
            requestParams
        )
    }
}
