/*
 * Module page for a single service. readArguments copies four strings from the fragment arguments,
 * and createContentSource builds a ServicePresenter from them, the aggregator model and the
 * application context.
 */
package app.service

import app.details.source.ContentSource
import app.di.AppComponent2
import app.home.modules.ModulesContainerFragment
import com.symerex.client.connect.core.AppManager

class ServiceFragment : ModulesContainerFragment() {
    /**
     * These are set only when arguments exist. With no bundle, createContentSource throws
     * UninitializedPropertyAccessException, so readArguments must run first with arguments
     * present.
     */
    private lateinit var serviceOfferIds: String
    private lateinit var serviceTitle: String
    private lateinit var serviceRefId:String
    private lateinit var screenConfig:String
    public override fun createContentSource(): ContentSource {
        val aggregatorModel = (AppManager.dependencies as AppComponent2.ApiComponent).aggregatorModel
        // The !! throws NullPointerException when the fragment is not attached to a context.
        val applicationContext = context?.applicationContext!!
        return ServicePresenter(aggregatorModel, applicationContext, serviceOfferIds, serviceTitle, serviceRefId, screenConfig)
    }
    override fun readArguments() {
        super.readArguments()
        val bundle = arguments
        if (bundle != null) {
            // Each missing key becomes an empty string, so the presenter always receives non-null
            // values.
            serviceOfferIds = bundle.getString("service_offer_ids")?: ""
            serviceTitle = bundle.getString("service_title")?: ""
            serviceRefId = bundle.getString("service_ref_id")?: ""
            screenConfig = bundle.getString("child_screen_config")?: ""
        }
    }
    override fun getPageName(): String =
        "Service Page"

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
