package app.privacy.dns

import android.view.View

/**
 * Turns this device's "do not sell" choice over and shows the new value on its switch.
 */
class LocalSwitchClickListener(val fragment: DnsSettingsFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val model = fragment.dnsModel
        model.isLocalDnsEnabled = !model.isLocalDnsEnabled
        fragment.localDnsSwitch.text = if (model.isLocalDnsEnabled) fragment.textOn else fragment.textOff
    }
}
