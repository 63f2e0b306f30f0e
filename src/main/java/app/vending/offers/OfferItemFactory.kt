/*
 * Wraps offer ids in OfferItems numbered 0, 1, 2 in the order call receives them.
 */
package app.vending.offers

import app.vending.offers.OfferItem
import rx.functions.Func1

class OfferItemFactory : Func1<String, OfferItem> {
    var nextIndex : Long = 0

    override fun call(offerId: String): OfferItem {
        return OfferItem(offerId, "", emptyList(), nextIndex++)
    }
}
