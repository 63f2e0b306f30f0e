/*
 * Wraps two content sources and sends loading, paging checks and support checks to whichever one
 * is active. The first fetch after construction or reset picks the starting source and request. If
 * that source is the primary, an empty result switches to the secondary through
 * FallbackActivation. Later fetches reuse the active source and the request chosen at that point.
 */
package app.content.datasource

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.ContentDataSource
import rx.Observable

/*
 * Loads content data from the primary or the fallback data source, starting with the one chosen by primaryFirst.
 */
open class FallbackDataSource(primaryDatasource: ContentDataSource<*>,
                              fallbackDataSource: ContentDataSource<*>,
                              val primaryFirst: Boolean) :
        ContentDataSource<Any?>(primaryDatasource.sourceType, null) {
    val primaryDataSource: ContentDataSource<*> = primaryDatasource
    val secondaryDataSource: ContentDataSource<*> = fallbackDataSource
    /**
     * Starts out matching primaryFirst, but the first fetch assigns it again.
     */
    var activeDataSource: ContentDataSource<*> = if (primaryFirst) primaryDatasource else fallbackDataSource
    /**
     * Request sent with every load; the first fetch sets it, and FallbackActivation replaces it
     * with the fallback request.
     */
    var activeRequestData: Any? = null
    var firstLoad = true
    /**
     * Re-arms first-load handling, so the next fetch picks the starting source again and can fall
     * back again.
     */
    override fun reset() {
        firstLoad = true
        primaryDataSource.reset()
        secondaryDataSource.reset()
    }

    @Suppress("UNCHECKED_CAST")
    override fun fetch(requestData: Any?): Observable<ContentData> {
        // The cast throws for any type other than FallbackCompositeRequest; with null, both
        // sub-requests are null.
        val castRequestData = requestData as FallbackCompositeRequest?
        val primaryRequest = castRequestData?.originalRequest
        val secondaryRequest = castRequestData?.fallbackRequest
        if (firstLoad) {
            firstLoad = false
            activeDataSource = if (primaryFirst) primaryDataSource else secondaryDataSource
            activeRequestData = if (primaryFirst) primaryRequest else secondaryRequest
            // The empty-result fallback is attached only when the primary is the starting source;
            // a secondary-first start loads once, with nothing to fall back to.
            if (activeDataSource === primaryDataSource) {
                return activeDataSource.load(activeRequestData)
                        .switchIfEmpty(Observable.defer(FallbackActivation<ContentData>(this, castRequestData))) as Observable<ContentData>
            }
        }
        // Later pages reuse the request chosen on the first load; once fallback has activated,
        // every page comes from the secondary source.
        return activeDataSource.load(activeRequestData) as Observable<ContentData>
    }

    override fun defaultRequestData(): Any? {
        return FallbackCompositeRequest(
                primaryDataSource.defaultRequestData(), secondaryDataSource.defaultRequestData())
    }

    override fun canLoadMore(): Boolean {
        return activeDataSource.canLoadMore()
    }

    override fun isSupported(): Boolean {
        return activeDataSource.isSupported()
    }

    /**
     * Both sources get the size, so a switch to the other source keeps the same page size.
     */
    override fun setPageSize(pageSize: Int) {
        primaryDataSource.pageSize = pageSize
        secondaryDataSource.pageSize = pageSize
    }

}
