/*
 * Turns a list of offer items into the offer stage of a vending refresh. If the stored offers
 * already hold exactly these IDs, the fetch is skipped. An empty list fails with a
 * VendingException. Otherwise the offer details are requested from the server, filtered, mapped
 * against the items and stored. After that, opt-in and opt-out offers are handed on and
 * subscription details are requested, so the returned Completable covers both offers and
 * subscriptions.
 */
package app.vending

import app.tvcontroller.StringUtils
import app.vending.offers.OfferDetailsFilter
import app.vending.offers.OfferDetailsMapper
import app.vending.offers.OfferItem
import app.vending.offers.OffersDataSource
import app.vending.offers.OffersStoreAction
import com.symerex.client.vending.VendingManager
import com.symerex.client.vending.error.VendingException
import rx.schedulers.Schedulers
import java.util.ArrayList

class OffersFetchFunction(val manager: VendingRefresher) : rx.functions.Func1<List<OfferItem>, rx.Completable> {

    override fun call(offerItems: List<OfferItem>): rx.Completable {
        val offersDataSource = manager.offersDataSource as OffersDataSource
        OffersDataSource.log.info("OffersDataSource: Requesting offers...")

        // The offers are unchanged when every requested ID is already known
        var unchanged = false
        // Same size and every item ID already a key counts as unchanged: stored {A,B} with items
        // [B,A] skips the fetch, while [A,C] does not.
        if (!offersDataSource.offers.isEmpty() && offersDataSource.offers.size == offerItems.size) {
            unchanged = true
            for (offerItem in offerItems) {
                if (!offersDataSource.offers.containsKey(offerItem.id)) {
                    unchanged = false
                    break
                }
            }
        }

        val completable: rx.Completable
        if (unchanged) {
            OffersDataSource.log.info("OffersDataSource: OffersDataSource list unchanged, task completed.")
            completable = rx.Completable.complete()
        } else if (StringUtils.isEmpty(offerItems)) {
            val exception = VendingException(VendingManager.ErrorType.SERVER_ERROR, "No offer IDs found")
            completable = rx.Completable.error(exception)
        } else {
            OffersDataSource.log.info("OffersDataSource: Requesting offers from server")
            val coreApi = offersDataSource.coreApi
            val offerIds = ArrayList<String>(offerItems.size)
            for (offerItem in offerItems) {
                offerIds.add(offerItem.id)
            }
            completable = coreApi.getOfferDetailsObservable(StringUtils.join(offerIds), "launch_sequence")
                    .subscribeOn(Schedulers.io())
                    .filter(OfferDetailsFilter.INSTANCE)
                    .map(OfferDetailsMapper(offerItems))
                    .toList()
                    .doOnNext(OffersStoreAction(offersDataSource))
                    .toCompletable()
        }

        // Neither the opt-in/opt-out step nor the subscriptions request runs if the offer stage
        // fails.
        return completable
                .doOnCompleted(OptInOutOffersAction(manager))
                .andThen(rx.Completable.create(SubscriptionDetailsRequester(manager)))
    }
}
