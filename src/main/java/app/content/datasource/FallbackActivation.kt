/*
 * Switches a fallback data source over to its secondary source and fallback request, then loads
 * from it; fetch defers this, so it runs only when the primary load completes empty.
 */
package app.content.datasource

import rx.Observable
import rx.functions.Func0

class FallbackActivation<R>(val fallbackDataSource: FallbackDataSource,
                            val fallbackCompositeRequest: FallbackCompositeRequest?) : Func0<Observable<R>> {
    @Suppress("UNCHECKED_CAST")
    override fun call(): Observable<R> {
        // Because the active source is set here, later fetch, canLoadMore and isSupported calls go
        // to the secondary source.
        fallbackDataSource.activeDataSource = fallbackDataSource.secondaryDataSource
        fallbackDataSource.activeRequestData = fallbackCompositeRequest?.fallbackRequest

        return fallbackDataSource.secondaryDataSource.load(
                fallbackDataSource.activeRequestData) as Observable<R>
    }
}
