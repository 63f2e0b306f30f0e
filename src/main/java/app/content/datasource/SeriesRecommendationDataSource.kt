/*
 * Creates the series recommendation request; availability is limited to "playable" only when
 * upcoming shows are hidden by config.
 */
package app.content.datasource

import com.symerex.client.connect.core.datasources.ContentDataSource
import app.content.util.ServiceLocator
import app.guide.ui.FilterManager
import app.guide.ui.put

class SeriesRecommendationDataSource : RecommendationDataSource {
    /**
     * Read once when the source is constructed, so later config changes are not seen.
     */
    val hideUpcomingShows = ServiceLocator.getClientConfig().getBoolean("hide_upcoming_shows")

    constructor() : super(ContentDataSource.Type.SERIES)

    override fun createRequest(): Any {
        val request = RecommendationRequest("series",
                if (hideUpcomingShows) "playable" else null)
        request.withDefaults()
        request.put("offer_id", FilterManager.getPurchasedRatingFilter())
        // Page size follows the request's length, or 50 when it reports none.
        pageSize = request.getLength() ?: 50
        return request
    }
}
