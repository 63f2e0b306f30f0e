/*
 * Requests the two offer groups in parallel on the io scheduler, flattens each OfferIdsResponse
 * into ids through OfferIdsMapper, drops repeated ids, and wraps each id in an OfferItem numbered
 * in arrival order. The stream is then collected and ordered by OfferComparator into one list
 * exposed as a Single, with log lines at subscription and on success.
 */
package app.vending.offers

import android.content.Context
import app.core.logging.Logger2
import app.vending.RawOffersProvider
import app.vending.offers.OfferItem
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import rx.functions.Func2
import rx.Observable
import rx.Single
import rx.schedulers.Schedulers

/**
 * Fetches the subscription and free offers and emits them as one list sorted by offer id.
 */
class AvailableOffersSource(val mContext: Context) : RawOffersProvider {
    /**
     * Each call builds a new OfferItemFactory, so indexes restart at 0 per fetch. toSortedList
     * always emits one list, so no offers yields an empty list, while an error from either request
     * fails the Single.
     */
    override fun fetchRawOffers(): Single<List<OfferItem>> {
        val models = AppManager.coreController
        val coreServices = models.restConnector.getCoreServices(mContext)

        return Observable.merge(
                Observable.defer(OffersRequest(coreServices, "subscription", "content")).subscribeOn(Schedulers.io()),
                Observable.defer(OffersRequest(coreServices, "free", "content")).subscribeOn(Schedulers.io())
        )
                .flatMap(OfferIdsMapper)
                .distinct()
                .map(OfferItemFactory())
                .doOnSubscribe {
                    Logger2.getInstance().log("VendingManager", LogLevel.DEBUG, "AvailableOffersSource: Fetching offers...")
                }
                .toSortedList(OfferComparator)
                .subscribeOn(Schedulers.newThread())
                .toSingle()
                .doOnSuccess { o ->
                    val size = (o as List<*>).size
                    Logger2.getInstance().log("VendingManager", LogLevel.DEBUG,
                            "AvailableOffersSource: List of Offers has been determined. Size: $size")
                }
    }

    /**
     * Compares by offerId's own compareTo; both casts assume every element reaching toSortedList
     * is an OfferItem.
     */
    object OfferComparator : Func2<Any?, Any?, Int> {
        override fun call(offerItem1: Any?, offerItem2: Any?): Int {
            return (offerItem1 as OfferItem).offerId.compareTo((offerItem2 as OfferItem).offerId)
        }
    }
}
