/*
 * Runs a search request and turns its hits into channel content items. fetch fills in the timezone
 * filter, the page window, the play key and, when missing, the preferred regions, then searches
 * through the core data source and joins the mapped hits with the guide's loaded channels. The
 * joined list is emitted one item at a time. Each new instance uses pages of 25.
 */
package app.content.datasource

import app.di.AppComponent2
import app.guide.ui.FilterManager as SearchFilters
import app.search.results.SearchResultMapper
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.ondemand.SearchRequest
import rx.Observable

class ChannelSearchDataSource : ContentDataSource<SearchRequest>(
    ContentDataSource.Type.CHANNEL_SEARCH_RESULT,
    SearchRequest::class.java
) {
    override fun isSupported(): Boolean {
        return false
    }

    override fun fetch(o1: SearchRequest): Observable<ContentData> {
        val request = o1
        SearchFilters.addTimezoneFilter(request)
        // The offset and size come from inherited paging state, so the same request fetches
        // another page as the offset moves.
        request.setPage(pageOffset, pageSize)
        request.setParam("drm_rights", AppManager.getPlayKey())
        // Regions already on the request are kept; only a missing "regions" param is filled.
        if (request.getParam("regions") == null) {
            request.setRegions((AppManager.dependencies as AppComponent2.ApiComponent).getEpgDmaManager().preferredUserRegions)
        }
        val repo = AppManager.coreController.getDataSource()
        // An empty parameter map fails the stream with an error, and no search is sent.
        val recordingListLoader = if (request.getParams().size == 0) {
            Observable.error(Exception("Request parameters are invalid"))
        } else {
            repo.search(request).map(SearchResultMapper)
        }
        // Search hits are joined with the loaded channels, then emitted one by one.
        return Observable.combineLatest(
            recordingListLoader,
            AppManager.coreController.getGuideRepository().loadChannels(),
            SearchHitContentJoiner
        )
            .flatMap(ListToObservable) as Observable<ContentData>
    }

    init {
        pageSize = 25
    }
}
