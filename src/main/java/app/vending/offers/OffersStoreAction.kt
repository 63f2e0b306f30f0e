/*
 * Merges the fetched offer maps into a new map and swaps it in under the data source's lock, so a
 * reader holding the lock never sees a half-built map.
 */
package app.vending.offers

import rx.functions.Action1

/**
 * Replaces the data source's offers with the ones fetched.
 */
class OffersStoreAction(private val dataSource: OffersDataSource) : Action1<List<Map<String, OfferChoice>>> {
    override fun call(fetched: List<Map<String, OfferChoice>>) {
        synchronized(dataSource.lock) {
            val offers = HashMap<String, OfferChoice>()
            // An empty list leaves the source with no offers; where two maps share an id, the
            // later map's offer wins.
            fetched.forEach { offers.putAll(it) }
            dataSource.offers = offers
            OffersDataSource.log.info("OffersDataSource: stored {} offers", offers.size)
        }
    }
}
