package app.vending.offers

import android.content.Context
import app.core.logging.Logger2
import app.vending.RawOffersProvider
import app.vending.model.OfferItem
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import h0.j0.g
import h0.u_2
import h0.y_2
import rx.schedulers.Schedulers

/**
 * Fetches the subscription and free offers and emits them as one list sorted by offer id.
 */
class AvailableOffersSource(val mContext: Context) : RawOffersProvider {
    override fun fetchRawOffers(): y_2<List<OfferItem>> {
        val models = AppManager.coreController
        val coreServices = models.restConnector.getCoreServices(mContext)

        // Each offers request is set to the io scheduler, one for subscription offers and one for
        // free offers.
        return u_2.G(
                u_2.i(OffersRequest(coreServices, "subscription", "content")).P(Schedulers.io()),
                u_2.i(OffersRequest(coreServices, "free", "content")).P(Schedulers.io())
        )
                .u(OfferIdsMapper)
                .j()
                .E(OfferItemFactory())
                .o {
                    Logger2.getInstance().log("VendingManager", LogLevel.DEBUG, "AvailableOffersSource: Fetching offers...")
                }
                .W(OfferComparator)
                .P(Schedulers.newThread())
                .V()
                .d { o ->
                    val size = (o as List<*>).size
                    Logger2.getInstance().log("VendingManager", LogLevel.DEBUG,
                            "AvailableOffersSource: List of Offers has been determined. Size: $size")
                }
    }

    /**
     * Compares offer ids as strings, so "10" sorts before "9". The casts throw if either element
     * is not an OfferItem.
     */
    object OfferComparator : g<Any?, Any?, Int> {
        override fun a(offerItem1: Any?, offerItem2: Any?): Int {
            return (offerItem1 as OfferItem).offerId.compareTo((offerItem2 as OfferItem).offerId)
        }
    }
}
