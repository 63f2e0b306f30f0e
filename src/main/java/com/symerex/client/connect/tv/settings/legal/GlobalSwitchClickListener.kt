package com.symerex.client.connect.tv.settings.legal

import android.view.View
import app.guide.ui.ContentErrorHelper
import app.privacy.dns.DnsSettingsFragment
import com.itv.tv.platform.R
import rx.android.schedulers.AndroidSchedulers

/**
 * Turns the "do not sell" choice for every device over; turning it on turns this device's choice
 * on too, so both switches are shown anew. The new choice is saved to the backend; a failure is shown.
 */
class GlobalSwitchClickListener(val fragment: DnsSettingsFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val model = fragment.dnsModel
        model.isGlobalDnsEnabled = !model.isGlobalDnsEnabled
        fragment.globalDnsSwitch.text = if (model.isGlobalDnsEnabled) fragment.textOn else fragment.textOff
        fragment.localDnsSwitch.text = if (model.isLocalDnsEnabled) fragment.textOn else fragment.textOff
        model.saveGlobalDns(model.isGlobalDnsEnabled)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { error -> ContentErrorHelper.showNetworkError(R.string.set_dns_error_message, error, model) })
    }
}
