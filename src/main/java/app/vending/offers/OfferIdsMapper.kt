/*
 * Turns each OfferIdsResponse into a stream of its offer ids for AvailableOffersSource's flatMap.
 */
package app.vending.offers

import com.symerex.client.rest.data.OfferIdsResponse
import rx.functions.Func1
import rx.Observable

object OfferIdsMapper : Func1<Any?, Observable<String>> {
    override fun call(offerIdsResponse: Any?): Observable<String> {
        return Observable.from((offerIdsResponse as OfferIdsResponse).offer_ids)
    }
}
