package app.vending.offers

import com.symerex.client.rest.data.OffersResponse
import rx.functions.Func1

/**
 * The offers of an answer that were asked for, by the requested offer's id.
 */
class OfferDetailsMapper(private val offerItems: List<OfferItem>) : Func1<OffersResponse, Map<String, OfferChoice>> {
    override fun call(response: OffersResponse): Map<String, OfferChoice> {
        val offers = LinkedHashMap<String, OfferChoice>()
        for (item in offerItems) {
            val data = response.offers.firstOrNull { it.offer_id == item.offerId } ?: continue
            offers[item.id] = OfferChoice(data)
        }
        return offers
    }
}
