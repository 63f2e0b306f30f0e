/*
 * Creates the movie recommendation request; availability is limited to "playable" only when
 * upcoming movies are hidden by config.
 */
package app.content.datasource

import com.symerex.client.connect.core.datasources.ContentDataSource
import app.content.util.ServiceLocator
import app.guide.ui.FilterManager
import app.guide.ui.put

class MovieRecommendationDataSource : RecommendationDataSource {
    /**
     * Read once when the source is constructed, so later config changes are not seen.
     */
    val hideUpcomingMovies = ServiceLocator.getClientConfig().getBoolean("hide_upcoming_movies")

    constructor() : super(ContentDataSource.Type.MOVIE)

    override fun createRequest(): Any {
        val request = RecommendationRequest("movie",
                if (hideUpcomingMovies) "playable" else null)
        request.withDefaults()
        request.put("offer_id", FilterManager.getPurchasedRatingFilter())
        // Page size follows the request's length, or 50 when it reports none.
        pageSize = request.getLength() ?: 50
        return request
    }
}
