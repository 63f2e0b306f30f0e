package app.vending.offers

import com.symerex.client.rest.CoreAPI
import com.symerex.client.rest.data.OfferIdsResponse
import rx.Observable
import rx.functions.Func0

/**
 * Asks the core service for the ids of the offers of one type in one category.
 */
class OffersRequest(
    private val coreServices: CoreAPI,
    private val offerType: String,
    private val category: String
) : Func0<Observable<OfferIdsResponse>> {
    override fun call(): Observable<OfferIdsResponse> = coreServices.getOfferIds(offerType, category)
}
