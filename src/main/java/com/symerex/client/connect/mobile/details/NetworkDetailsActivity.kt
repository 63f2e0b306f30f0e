/*
 * Opens a network's detail screen from a URI. The last path segment names the network, and the
 * query parameters itemDisplayName and screenConfiguration give the heading text and an optional
 * child screen config. These values become the arguments of a FeaturedNetworkFragment, built with
 * a NetworkLogoSubscriber bound to this activity and added to the featured child container.
 * refreshUI forwards actions to every BaseFragment in the fragment manager, and onResume clears
 * the logger's content data before the base resume runs.
 */
package com.symerex.client.connect.mobile.details

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.alert2.ErrorAlert
import app.core.logging.Logger2
import app.shell.screens.BaseFragment
import app.shell.screens.BaseShellActivity
import app.details.network.NetworkLogoSubscriber
import app.tvcontroller.StringUtils
import com.itv.tv.platform.R
import com.symerex.client.connect.mobile.FeaturedNetworkFragment

class NetworkDetailsActivity : BaseShellActivity() {

    lateinit var networkName : TextView
    private lateinit var networkLogo : ImageView

    /** The network's logo view (a drawee view in the layout). */
    val networkIcon: com.facebook.drawee.view.SimpleDraweeView
        get() = networkLogo as com.facebook.drawee.view.SimpleDraweeView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_featured_child_page)
        networkLogo = findViewById(R.id.network_logo)
        networkName = findViewById(R.id.item_name)
        setupToolbar()
        // Clears the toolbar text, because the name is shown in networkName instead.
        mToolbar.setTitle("")
        val data = intent.data
        var network =""
        var displayName = ""
        var configuration =""

        if (data != null) {
            val segments = StringUtils.toList(data.pathSegments)
            // For a path like /network/abc the segments are [network, abc], so network becomes
            // "abc". An empty path gives "".
            network = if (StringUtils.isNotEmpty(segments)) {
                // Last segment is the network
                segments[segments.size - 1]
            } else ""
            // Uri.getQueryParameter throws on opaque URIs, so it is only called for hierarchical
            // ones. Otherwise displayName stays empty.
            if (data.isHierarchical) {
                // Without itemDisplayName, the heading falls back to the network segment.
                displayName = data.getQueryParameter("itemDisplayName") ?: network
                configuration = data.getQueryParameter("screenConfiguration") ?: ""
            }
        }
        networkName.text = displayName
        networkName.contentDescription = displayName
        networkName.requestFocus()
        val argumentBundle = Bundle()
        argumentBundle.putString("network", network)
        // The key is only put when a value exists, so the fragment sees no child_screen_config
        // entry instead of an empty one.
        if (configuration.isNotEmpty()) {
            argumentBundle.putString("child_screen_config", configuration)
        }
        val fragment = FeaturedNetworkFragment(NetworkLogoSubscriber(this)).apply {
            arguments = argumentBundle
        }
        supportFragmentManager.beginTransaction()
            .add(R.id.featured_child_container, fragment, "")
            .commit()
    }

    override fun getOnErrorListener(): ErrorAlert.DismissCallback? {
        return null
    }

    override fun getScreenName(): String {
        return "DetailPage/Network"
    }

    /**
     * Pass the refresh UI action call down to all fragments.
     */
    override fun refreshUI(action: String?) {
        // Fragments that are not BaseFragment are skipped.
        supportFragmentManager.fragments.forEach {
            if (it is BaseFragment) {
                it.refreshUI(action)
            }
        }
    }

    override fun onResume() {
        val log = Logger2.getInstance()
        // The content data is cleared with null before super.onResume runs.
        log.contentInfo.updateContentData(null)
        super.onResume()
    }
}
