/*
 * Opens the Do Not Sell learn-more page in the shared web fragment. The URL is read from the
 * shared string store each time the web arguments are requested, so it follows the store's current
 * text.
 */
package com.symerex.client.connect.mobile.settings

import android.os.Bundle

import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.mobile.webview.BaseWebFragment

import app.di.AppComponent2

class DnsWebFragment : BaseWebFragment() {
    override fun getScreenName() = "Do Not Sell"

    override fun getWebArguments(): Bundle {
        val webArgs = Bundle()

        val stringDictionary = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore
        webArgs.putString("webViewUrl", stringDictionary.getText(R.string.dns_learn_more_link))
        return webArgs
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun refreshScreen(action: String?) {}
}
