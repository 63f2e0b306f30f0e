/*
 * Builds the featured page of one network from a ChannelEpgState made from the fragment's
 * arguments. When a logo subscriber was given, the same model's content stream is fed to it on the
 * main thread from onViewCreated until onDestroyView. onViewCreated subscribes only if
 * createPresenter has stored the model by then.
 */
package com.symerex.client.connect.mobile

import android.os.Bundle
import android.view.View
import app.content.util.ChannelEpgState
import app.di.AppComponent2
import app.tile.loader.FeaturedModelBase
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.mobile.tablet.FeaturedFragment
import rx.SingleSubscriber
import rx.Subscription

/**
 * The featured page of one network (its "network" argument, narrowed by "child_screen_config"):
 * the network's modules, and the network itself handed to the logo subscriber of the page.
 */
class FeaturedNetworkFragment(private val logoSubscriber: SingleSubscriber<ContentData?>?) : FeaturedFragment() {

    /**
     * Android recreates fragments through a no-argument constructor; a fragment made this way has
     * no logo subscriber, so onViewCreated subscribes nothing.
     */
    constructor() : this(null)

    private var networkModel: ChannelEpgState? = null
    private var logoSubscription: Subscription? = null

    override fun getScreenName(): String = "DetailPage/Network/"

    override fun createPresenter(): FeaturedModelBase {
        // Missing arguments become empty strings, never null.
        val model = ChannelEpgState(
            (AppManager.dependencies as AppComponent2.ApiComponent).getAggregatorModel(),
            requireContext().applicationContext,
            arguments?.getString("network") ?: "",
            arguments?.getString("child_screen_config") ?: ""
        )
        // Kept so onViewCreated can subscribe to the very model the page shows.
        networkModel = model
        return model
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = networkModel ?: return
        val subscriber = logoSubscriber ?: return
        // The map only re-types each item as ContentData? to match the nullable subscriber.
        logoSubscription = model.getContentObservable()
            .map<ContentData?> { it }
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    override fun onDestroyView() {
        // Unsubscribing here stops content from reaching the subscriber once the page's view is
        // gone.
        logoSubscription?.unsubscribe()
        super.onDestroyView()
    }
}
