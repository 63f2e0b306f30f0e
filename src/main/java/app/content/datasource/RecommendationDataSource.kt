/*
 * Loads popularity recommendations. fetch hands each request to the base class's prepareRequest,
 * and fetchItems makes the popularity call with the request's params. The starting request comes
 * from createRequest, which subclasses may override.
 */
package app.content.datasource

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.rest.data.RecommendationsResponse
import rx.Observable

open class RecommendationDataSource(dataSourceType: ContentDataSource.Type) :
    RecommendationSource(dataSourceType) {
    override fun isSupported(): Boolean {
        return false
    }

    override fun fetchItems(requestObject: RecommendationRequest): Observable<RecommendationsResponse> {
        return AppManager.coreController.getGuideApi().getPopularityRecommendations(requestObject.params)
    }

    override fun fetch(o1: RecommendationRequest): Observable<ContentData> {
        return prepareRequest(o1)
    }

    /** The request a page starts from; subclasses narrow it (movies, series). */
    open fun createRequest(): Any = RecommendationRequest()

    /**
     * createRequest must return a RecommendationRequest; any other type makes this cast throw
     * ClassCastException.
     */
    override fun defaultRequestData(): RecommendationRequest? = createRequest() as RecommendationRequest
}
