/*
 * Loads one of three legal pages in the shared web fragment, chosen by the screen key in the
 * arguments. getWebArguments maps the key to a URL from the shared string store. getScreenName
 * maps the same key to a screen name and falls back to the class name.
 */
package com.symerex.client.connect.mobile.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.mobile.webview.BaseWebFragment

import app.di.AppComponent2

class GenericWebFragment : BaseWebFragment() {
    private var screenName: String? = null

    override fun getScreenName(): String {
        return when(screenName) {
            "screen_terms_and_condition" -> "Terms of Service"
            "screen_privacy_policy" -> "Settings/Legal/Privacy Policy"
            "screen_privacy_center" -> "Settings/Legal/Privacy Center"
            else -> javaClass.simpleName
        }
    }

    override fun getWebArguments(): Bundle {
        val webArgs = Bundle()
        val stringDictionary = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore

        // An unknown or missing key adds no webViewUrl, so the base fragment receives an empty
        // Bundle.
        when(screenName) {
            "screen_terms_and_condition" ->
                webArgs.putString("webViewUrl", stringDictionary.getText(R.string.terms_of_service_url))

            "screen_privacy_policy" ->
                webArgs.putString("webViewUrl", stringDictionary.getText(R.string.privacy_policy_link_url))

            "screen_privacy_center" ->
                webArgs.putString("webViewUrl", stringDictionary.getText(R.string.privacy_center_url))

        }

        return webArgs
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The key is set before calling super, so screenName is ready if the base class asks for
        // web arguments or the screen name during view creation. With no arguments it stays null,
        // and the else branches apply.
        arguments?.apply {
            screenName = getString("screen_name_argument_key")
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun refreshScreen(action: String?) {}
}
