package com.symerex.client.connect.tv.settings.legal

import android.view.View
import app.privacy.dns.DnsSettingsFragment

/**
 * Turns the account's "do not sell" choice over; turning it on turns this device's choice on too,
 * so both switches are shown anew.
 */
class GlobalSwitchClickListener(val fragment: DnsSettingsFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val model = fragment.dnsModel
        model.isGlobalDnsEnabled = !model.isGlobalDnsEnabled
        fragment.globalDnsSwitch.text = if (model.isGlobalDnsEnabled) fragment.textOn else fragment.textOff
        fragment.localDnsSwitch.text = if (model.isLocalDnsEnabled) fragment.textOn else fragment.textOff
    }
}
