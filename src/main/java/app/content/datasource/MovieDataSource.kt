/*
 * Builds the search request behind the movie list. When the config hides upcoming movies, it adds
 * a time range. It then applies the child protection filter, includes expired items, limits
 * results to the movies category with the play key as DRM rights, and sorts by year and then
 * availability time, newest first. It applies the defaults and finally switches the reference type
 * to VOD if that feature flag is on.
 */
package app.content.datasource

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.ondemand.SearchRequest
import app.guide.ui.FilterManager
import app.content.util.ServiceLocator
import app.content.util.ContentUtils
import com.symerex.client.connect.core.featureflags.FeatureFlags

class MovieDataSource : BaseSearchRequestDataSource(ContentDataSource.Type.MOVIE) {
    override fun createRequest(): Any {
        val request = SearchRequest()

        if (ServiceLocator.getClientConfig().getBoolean("hide_upcoming_movies")) {
            val now = ContentUtils.buildTimeRange(false, false)
            request.addParam("start_time", now.start)
            request.addParam("timeslice", now.end)
        }

        FilterManager.addChildProtectionFilter(request)

        request.setRefType(SearchRequest.RefType.PROGRAM)
        request.includeExpired = true
        request.putParam("category", "movies")
        request.putParam("drm_rights", AppManager.getPlayKey())
        request.sortBy("year,availability_time",
                "desc,desc")
        AppManager.dependencies!!.getEpgDmaManager().getRegionCode()
        request.applyDefaults()

        // This runs after applyDefaults, so when the flag is on, VOD replaces the PROGRAM
        // reference type set above.
        if (FeatureFlags.isVodEnabled()) {
            request.setRefType(SearchRequest.RefType.VOD)
        }
        return request
    }
}
