package app.vending

import app.vending.offers.OfferItem

/**
 * RawOffersProvider is responsible for fetching the list of offers.
 */
interface RawOffersProvider {
    /**
     * The offer list is later compared by ID with the cached offers to skip refetching.
     */
    fun fetchRawOffers(): rx.Single<List<OfferItem>>
}
