package app.privacy.dns

import app.core.DnsState

/**
 * Success callback for the DNS status request: shows each choice on its switch.
 */
internal class DnsSuccessAction<T>(val fragment: DnsSettingsFragment) : rx.functions.Action1<T> {

    override fun call(value: T) {
        val state = value as DnsState
        fragment.localDnsSwitch.text = if (state.isLocalDnsEnabled) fragment.textOn else fragment.textOff
        fragment.globalDnsSwitch.text = if (state.isGlobalDnsEnabled) fragment.textOn else fragment.textOff
    }
}
