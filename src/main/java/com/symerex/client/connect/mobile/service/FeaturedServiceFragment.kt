/*
 * Sets up a featured-tile screen for one service. onCreate copies the offer ids, reference id and
 * child screen configuration from the fragment arguments, using an empty string for any that is
 * missing. It builds a FeaturedServiceSource from those values plus the aggregator model and
 * application context, and createPresenter hands that source to the FeaturedFragment base.
 */
package com.symerex.client.connect.mobile.service

import android.os.Bundle

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.mobile.tablet.FeaturedFragment

import app.tile.loader.FeaturedModelBase
import app.aggregator.featured.FeaturedServiceSource
import app.di.AppComponent2

class FeaturedServiceFragment : FeaturedFragment() {
    private lateinit var serviceOfferIds: String
    private lateinit var serviceRefId: String
    private lateinit var screenConfig: String

    override fun getScreenName(): String = "Service Page"

    private lateinit var featuredModel: FeaturedServiceSource

    /**
     * This returns the lateinit source, so it throws if it is called before onCreate has assigned
     * featuredModel.
     */
    override fun createPresenter(): FeaturedModelBase = featuredModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        serviceOfferIds = arguments?.getString("service_offer_ids") ?: ""
        serviceRefId    = arguments?.getString("service_ref_id")    ?: ""
        screenConfig    = arguments?.getString("child_screen_config") ?: ""

        featuredModel = FeaturedServiceSource(
            (AppManager.dependencies as AppComponent2.ApiComponent).getAggregatorModel(),
            requireContext().applicationContext,
            serviceOfferIds,
            serviceRefId,
            screenConfig)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
