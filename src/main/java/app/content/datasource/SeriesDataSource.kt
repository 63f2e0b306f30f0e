/*
 * Builds the search request behind the series list. A time range is added only when the V52 API is
 * in use and the config hides upcoming shows. The request applies the child protection filter,
 * includes expired items, uses the SERIES reference type with the play key as DRM rights, and
 * sorts by original air date and then start of availability, newest first, before applying
 * defaults.
 */
package app.content.datasource

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.ondemand.SearchRequest
import app.guide.ui.FilterManager
import app.content.util.ServiceLocator
import app.guide.ui.ContentUtils as GuideContentUtils
import app.content.util.ContentUtils

class SeriesDataSource : BaseSearchRequestDataSource {
    constructor() : super(ContentDataSource.Type.SERIES)

    override fun createRequest(): Any {
        val request = SearchRequest()

        // Both conditions must hold; with the config flag alone, no time range is added.
        if (GuideContentUtils.isUseV52Api() && ServiceLocator.getClientConfig().getBoolean("hide_upcoming_shows")) {
            val now = ContentUtils.buildTimeRange(false, false)
            request.addParam("start_time", now.start)
            request.addParam("timeslice", now.end)
        }

        FilterManager.addChildProtectionFilter(request)
        request.includeExpired = true
        request.setRefType(SearchRequest.RefType.SERIES)
        request.putParam("drm_rights", AppManager.getPlayKey())
        request.sortBy("original_air_date,start_of_availability",
                "desc,desc")

        request.applyDefaults()

        AppManager.dependencies!!.getEpgDmaManager().getRegionCode()
        return request
    }
}
