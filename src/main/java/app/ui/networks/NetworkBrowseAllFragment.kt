/*
 * Shows a network's browse-all page: the container builds a NetworkPageModel as its content source
 * and hands that same instance to a tile-view row fragment. readArguments stores
 * "child_screen_config", which createContentSource reads from the lateinit screenConfig, so it
 * must run first. Once the row fragment's view exists, it subscribes to the model's content and
 * fills the title with the network's name, description and section title. If that fails, it logs
 * the error and shows only the section title.
 */
package app.ui.networks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di.AppComponent2
import app.home.modules.ModulesContainerFragment
import app.home.modules.TitledRowFragment
import app.details.source.ContentSource
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.connect.tv.modules.FullViewTitleView
import com.symerex.client.rest.RestUtil
import app.core.logging.Logger2
import rx.SingleSubscriber

class NetworkBrowseAllFragment : ModulesContainerFragment() {
    private lateinit var screenConfig: String

    override fun createContentSource(): ContentSource {
        // The double-bang on applicationContext throws if the fragment has no context when the
        // source is created.
        val downloadStore = (AppManager.dependencies as AppComponent2.ApiComponent).aggregatorModel
        return NetworkPageModel(
            downloadStore,
            context?.applicationContext!!,
            network,
            networkTitle,
            screenConfig
        )
    }

    override fun createModulesFragment(): TitledRowFragment {
        val tvFragment = NetworkBrowseAllTileViewFragment()
        // The cast requires contentSource to already hold the NetworkPageModel made by
        // createContentSource; the row fragment then shares that instance.
        tvFragment.setModel(contentSource as NetworkPageModel)
        return tvFragment
    }

    override fun readArguments() {
        super.readArguments()
        val args = arguments
        // A missing argument leaves screenConfig as "".
        screenConfig = args?.getString("child_screen_config") ?: ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class NetworkBrowseAllTileViewFragment : TitledRowFragment() {
        private lateinit var model: NetworkPageModel

        /**
         * Must be called before onViewCreated, which reads the lateinit model.
         */
        fun setModel(model: NetworkPageModel) {
            this.model = model
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // Results are delivered on the main thread because both callbacks update the title
            // views.
            model.getContentObservable()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : SingleSubscriber<ContentData>() {
                    override fun onSuccess(contentData: ContentData) {
                        val adapter = titleAdapter
                        // titleAdapter is set in onInflateTitleView; if it is still null, the safe
                        // call does nothing.
                        adapter?.showIconUrl(
                            contentData.name,
                            contentData.shortDescription,
                            model.getSectionTitle()
                        )
                    }

                    override fun onError(e: Throwable) {
                        // The log entry carries RestUtil's diagnostic code for the failure.
                        Logger2.getInstance().log("NetworkBrowseAllTileViewFragment", EventConstants.LogLevel.ERROR, StringBuilder()
                            .append("Networks api Error ")
                            .append(RestUtil.diagnosticCode(e))
                            .toString())
                        val adapter = titleAdapter
                        // On error the title falls back to the plain section title, with no icon
                        // or description.
                        adapter?.showTitleText(model.getSectionTitle())
                    }
                })
        }

        override fun onInflateTitleView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): View {
            val view = FullViewTitleView(context, true)
            applyTitlePadding(view)
            // The subscriber callbacks in onViewCreated read this adapter.
            titleAdapter = view.viewAdapter
            return view
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }
}
