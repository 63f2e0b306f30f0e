/*
 * Hosts a featured service page by reading a service name, offer ids, reference id and optional
 * screen configuration from the query string of the launching intent's URI. It shows the name in
 * the header view and passes the other values as arguments to a FeaturedServiceFragment placed in
 * the child container. loadServiceFragment runs once in onCreate, after the layout and toolbar are
 * set up. It runs again whenever refreshUI receives the matching update action, rebuilding both
 * the header and the fragment from the same intent.
 */
package com.symerex.client.connect.mobile.service

import android.os.Bundle
import android.widget.TextView

import com.itv.tv.platform.R

import app.alert2.ErrorAlert
import app.shell.screens.BaseShellActivity

class FeaturedServiceActivity : BaseShellActivity() {
    private lateinit var serviceName: TextView

    override fun getScreenName(): String =
        "Service Page"

    override fun getOnErrorListener(): ErrorAlert.DismissCallback? =
        null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_featured_child_page)
        serviceName = findViewById(R.id.item_name)

        setupToolbar()
        // The title is blanked because the service name is shown in the item_name view instead.
        mToolbar.title = ""
        loadServiceFragment()
    }

    override fun refreshUI(intent: String?) {
        when(intent) {
            "com.symerex.mobiconnect.DMA_UPDATE" -> loadServiceFragment()
        }
    }

    private fun loadServiceFragment() {
        // This local shadows the serviceName field, so this.serviceName below refers to the
        // TextView and serviceName refers to this string.
        var serviceName = ""
        var serviceOfferIds = ""
        var serviceRefId = ""
        var childScreenConfig = ""

        getIntent().data?.let {
            if (intent.data?.isHierarchical ?: false) {
                serviceName = it.getQueryParameter("itemDisplayName")?: ""
                serviceOfferIds = it.getQueryParameter("offer_ids")?: ""
                serviceRefId = it.getQueryParameter("id")?: ""
                childScreenConfig = it.getQueryParameter("screenConfiguration")?: ""
            }
        }

        this.serviceName.text = serviceName
        this.serviceName.contentDescription = serviceName
        this.serviceName.requestFocus()

        val bundle = Bundle()
        bundle.putString("service_offer_ids", serviceOfferIds)
        bundle.putString("service_title", serviceName)
        bundle.putString("service_ref_id", serviceRefId)
        // The key is left out when the value is empty, so the fragment's getString returns null
        // and its own empty-string default applies.
        if (childScreenConfig.isNotEmpty()) {
            bundle.putString("child_screen_config", childScreenConfig)
        }

        val fragment = FeaturedServiceFragment()
        fragment.arguments = bundle

        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // Uses replace, so each DMA update swaps out the old fragment in the container.
        transaction.replace(R.id.featured_child_container, fragment, "")
        transaction.commit()
    }
}
