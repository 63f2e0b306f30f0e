/*
 * Shows the Nielsen opt-out page in the shared web fragment, passing it the URL held by
 * NielsenManager. Each time the fragment becomes visible with a URL that fails
 * StringUtils.isValidUrl, it shows a cancelable info alert.
 */
package com.symerex.client.connect.mobile.settings

import android.os.Bundle

import com.itv.tv.platform.R
import com.symerex.client.connect.mobile.webview.BaseWebFragment

import app.tvcontroller.StringUtils
import app.media.nielsen.NielsenManager
import app.alert2.AlertBuilder
import app.alert2.InfoAlert

class AboutNielsenFragment : BaseWebFragment() {
    override fun getScreenName() = "Settings/Legal/About Nielsen"

    /**
     * The URL is read once, when the fragment is constructed, so later changes in NielsenManager
     * do not reach this instance.
     */
    private var nielsenUrl = NielsenManager.getInstance().optOutUrl

    override fun getWebArguments(): Bundle {
        val webArgs = Bundle()
        webArgs.putString("webViewUrl", nielsenUrl)
        return webArgs
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && !StringUtils.isValidUrl(nielsenUrl)) {
            val alert: AlertBuilder = InfoAlert.Builder()
            alert.titleRes = R.string.about_nielsen
            alert.message = "Invalid URL"
            alert.cancelable = true
            alert.showDialog()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun refreshScreen(action: String?) {}
}
