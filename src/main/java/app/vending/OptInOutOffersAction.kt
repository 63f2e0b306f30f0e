/*
 * Runs once offers are in place. It refreshes the subscriptions data source, then collects each
 * stored offer whose optional type is opt-in or opt-out, ignoring case, and passes them to that
 * data source as offer choices.
 */
package app.vending

import app.vending.offers.OfferChoice
import app.vending.offers.OffersDataSource
import java.util.ArrayList

class OptInOutOffersAction(val manager: VendingRefresher) : rx.functions.Action0 {

    override fun call() {
        manager.subscriptionsDataSource.refresh()

        // Hand the opt-in and opt-out offers to the subscriptions data source
        val eas = manager.subscriptionsDataSource
        val offersDataSource = manager.offersDataSource as OffersDataSource
        val choices = ArrayList<OfferChoice>()
        val offers = synchronized(offersDataSource.lock) {
            offersDataSource.offers
        }
        for (offer in offers.values) {
            val type = offer.optionalType
            // Offers with a null or any other type are skipped.
            if (!"opt-out".equals(type, ignoreCase = true) && !"opt-in".equals(type, ignoreCase = true)) {
                continue
            }
            choices.add(offer)
        }

        eas.applyOfferChoices(choices)
    }

}
