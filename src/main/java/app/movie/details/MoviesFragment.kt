/*
 * Builds a movie browse page whose content, section title, grid columns, referrer category and
 * page name all come from one PageModel chosen in onCreate. A non-empty "network" argument selects
 * NetworkMoviesPageModel, which narrows the movie data source's default requests to that network;
 * otherwise AllMoviesPageModel lists every movie. The getter overrides read the lateinit
 * pageModel, so calling any of them before onCreate assigns it throws.
 */
package app.movie.details

import android.os.Bundle
import app.browse.BrowseBaseFragment
import app.browse.model.PageModel
import app.content.datasource.FallbackCompositeRequest
import app.content.datasource.RecommendationRequest
import app.content.util.ContentUtils
import app.core.content.ContentResult
import app.di.AppComponent2
import app.dictionary.StringDictionary
import app.guide.ui.UrlParams
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.log.event.payload.ContentInfo
import com.symerex.client.connect.core.ondemand.SearchRequest
import com.google.common.collect.ImmutableMap

public class MoviesFragment : BrowseBaseFragment() {
    private lateinit var pageModel: PageModel
    private var network: String = ""
    private val dictionary: StringDictionary =
        (AppManager.dependencies as AppComponent2.ApiComponent).getSharedStore()

    override fun getPageName(): String {
        return pageModel.getPageName()
    }

    override fun createDataSource(): ContentResult<*> {
        return pageModel.getContentResult()
    }

    override fun getReferrerCategory(): ContentInfo.ReferrerCategoryType {
        return pageModel.getReferrerCategory()
    }

    override fun getSectionTitle(): String {
        return pageModel.getSectionTitle()
    }

    override fun getGridColumns(): Int {
        return pageModel.getGridColumns()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val args = arguments
        // A null bundle and a missing key both give "", which selects the all-movies model below.
        network = args?.getString("network") ?: ""
        pageModel = if (network.isNotEmpty()) {
            NetworkMoviesPageModel(network, dictionary)
        } else {
            AllMoviesPageModel(dictionary)
        }

        // The page model is set before the base class's onCreate runs.
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Open so the network variant can inherit its two grid columns and BROWSE_MOVIES referrer
     * category.
     */
    open class AllMoviesPageModel constructor(private val dictionary: StringDictionary) : PageModel {

        override fun getContentResult(): ContentResult<*> {
            // Wraps a MOVIE data source without explicit request data, so the source's default
            // requests are used.
            return ContentResult<Any>(ContentUtils.createDataSource(ContentDataSource.Type.MOVIE))
        }

        override fun getSectionTitle(): String {
            return dictionary.getText(R.string.all_movies_text)
        }

        override fun getGridColumns(): Int {
            return 2
        }

        override fun getReferrerCategory(): ContentInfo.ReferrerCategoryType {
            return ContentInfo.ReferrerCategoryType.BROWSE_MOVIES
        }

        public override fun getPageName(): String {
            return "Movies"
        }
    }

    /**
     * Overrides only the title, the content request and the page name; grid columns and referrer
     * category come from AllMoviesPageModel.
     */
    class NetworkMoviesPageModel constructor(
        private val network: String,
        private val dictionary: StringDictionary
    ) : AllMoviesPageModel(dictionary) {

        override fun getSectionTitle(): String {
            // Replaces the {NETWORK_NAME} token in the localized text with the network argument.
            return dictionary.replaceTokens(R.string.movies_on_network_text,
                ImmutableMap.of("{NETWORK_NAME}", network))
        }

        override fun getContentResult(): ContentResult<*> {
            val source = ContentUtils.createDataSource(ContentDataSource.Type.MOVIE)
            // The casts require the MOVIE source's default request to be a
            // FallbackCompositeRequest holding a RecommendationRequest and a SearchRequest
            // fallback; any other shape throws ClassCastException.
            val data = source.defaultRequestData() as FallbackCompositeRequest
            val browseRequest = data.originalRequest as RecommendationRequest
            val filterRequest = data.fallbackRequest as SearchRequest

            // Both the primary request and its fallback are restricted to the same network, so
            // either path returns only that network's movies.
            browseRequest.setParam("network", network)
            filterRequest.setFilter("provider_networks", network)

            // The modified request data is passed along with the source.
            return ContentResult<Any>(source, data)
        }

        public override fun getPageName(): String {
            return "Movies/Network Details"
        }
    }
}
