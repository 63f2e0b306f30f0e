/*
 * Keeps only non-null offers responses that hold at least one offer; the filter keeps no state.
 */
package app.vending.offers

import com.symerex.client.rest.data.OffersResponse
import rx.functions.Func1

/**
 * Passes an offers answer that holds offers.
 */
class OfferDetailsFilter : Func1<OffersResponse?, Boolean> {
    override fun call(response: OffersResponse?): Boolean = response != null && response.offers.isNotEmpty()

    companion object {
        // Java sees INSTANCE as a plain static field.
        @JvmField
        val INSTANCE = OfferDetailsFilter()
    }
}
