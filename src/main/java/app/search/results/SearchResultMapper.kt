package app.search.results

import com.symerex.client.rest.data.SearchHit
import com.symerex.client.rest.data.SearchResponse
import rx.functions.Func1

/**
 * The hits of a search response, in order.
 */
object SearchResultMapper : Func1<SearchResponse, List<SearchHit>> {
    override fun call(response: SearchResponse): List<SearchHit> = response.hits
}
