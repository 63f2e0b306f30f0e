package app.vending.offers

import com.symerex.client.rest.data.OfferIdsResponse
import h0.j0.f
import h0.u_2

object OfferIdsMapper : f<Any?, u_2<String>> {
    override fun call(offerIdsResponse: Any?): u_2<String> {
        // Throws ClassCastException if the response is not an OfferIdsResponse.
        return u_2.y((offerIdsResponse as OfferIdsResponse).offer_ids)
    }
}
