/*
 * Picks a page model when the fragment is created and delegates the base browse screen's title,
 * grid column count, referrer category, page name and data source to it. If the arguments carry no
 * network, the all-shows model is used. Otherwise a subclass narrows the same series data source
 * to that network. The subclass inherits two grid columns and the BROWSE_SHOWS referrer from the
 * all-shows model.
 */
package app.details.series

import android.os.Bundle
import app.browse.BrowseBaseFragment
import app.browse.model.PageModel
import app.content.datasource.FallbackCompositeRequest
import app.content.datasource.RecommendationRequest
import app.content.util.ContentUtils
import app.core.content.ContentResult
import app.dictionary.StringDictionary as ClientDictionary
import app.di.AppComponent2
import app.guide.ui.UrlParams
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.log.event.payload.ContentInfo
import com.symerex.client.connect.core.ondemand.SearchRequest
import com.google.common.collect.ImmutableMap

class ShowsFragment : BrowseBaseFragment() {

    private val dictionary: ClientDictionary = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore

    private var network = ""
    private lateinit var pageModel: PageModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing arguments bundle and a missing or null entry both leave the network empty.
        network = arguments?.getString(NETWORK_TAG) ?: ""
        pageModel = if (network.isEmpty()) AllShowsPageModel(dictionary) else NetworkShowsPageModel(network, dictionary)
        // The model is assigned before super.onCreate so that any delegating override the base
        // calls during creation finds it set. An earlier call would throw, because reading an
        // unset lateinit property fails.
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createDataSource(): ContentResult<*> {
        return pageModel.getContentResult()
    }

    override fun getGridColumns(): Int = pageModel.getGridColumns()

    override fun getSectionTitle(): String = pageModel.getSectionTitle()

    override fun getReferrerCategory(): ContentInfo.ReferrerCategoryType = pageModel.getReferrerCategory()

    override fun getPageName(): String = pageModel.getPageName()

    private open class AllShowsPageModel(private val dictionary: ClientDictionary) : PageModel {

        override fun getSectionTitle(): String = dictionary.getString(R.string.all_shows_text)

        override fun getGridColumns(): Int = 2

        override fun getReferrerCategory(): ContentInfo.ReferrerCategoryType =
            ContentInfo.ReferrerCategoryType.BROWSE_SHOWS

        override fun getContentResult(): ContentResult<*> {
            return ContentResult<Any>(ContentUtils.createDataSource(ContentDataSource.Type.SERIES))
        }

        override fun getPageName(): String = "Shows"
    }

    /**
     * Keeps the parent's grid columns and referrer category, and replaces only the title, the
     * request and the page name.
     */
    private class NetworkShowsPageModel(private val network: String,
                                        private val dictionary: ClientDictionary) : AllShowsPageModel(dictionary) {

        /**
         * The title resource's {NETWORK_NAME} token is replaced with the raw network argument, so
         * a network of "Arts" puts "Arts" into the localized text.
         */
        override fun getSectionTitle(): String =
            dictionary.replaceTokens(R.string.shows_on_network_text, ImmutableMap.of("{NETWORK_NAME}", network))

        override fun getContentResult(): ContentResult<*> {
            val dataSource = ContentUtils.createDataSource(ContentDataSource.Type.SERIES)

            // Each cast throws ClassCastException if the series data source's default request, or
            // one of its two parts, has a different type.
            return dataSource.defaultRequestData().let { it as FallbackCompositeRequest }
                    .let {
                        val first = it.originalRequest as RecommendationRequest
                        val second = it.fallbackRequest as SearchRequest

                        // Restrict both the primary and the fallback request to the network
                        first.setParam("network", network)
                        // The two requests take the same network value under different keys,
                        // "network" and "provider_networks".
                        second.setParam("provider_networks", network)

                        // The modified composite request is passed with the data source, so the
                        // fallback search stays restricted to the network too.
                        ContentResult<Any>(dataSource, it)
                    }
        }

        override fun getPageName(): String = "TV/Network Details"
    }

    companion object {
        const val NETWORK_TAG = "network"
    }
}
