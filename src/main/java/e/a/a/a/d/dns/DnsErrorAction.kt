/*
 * An Rx error handler for a DNS settings stream. For any throwable, it first resets both switches
 * to the flags the repository reports. It then shows a network error built from the DNS error
 * string, the throwable and the repository.
 */
package e.a.a.a.d.dns

import app.guide.ui.ContentErrorHelper
import com.itv.tv.platform.R
import com.symerex.client.connect.mobile.settings.DnsFragment

class DnsErrorAction<T>(val fragment: DnsFragment) : rx.functions.Action1<Throwable> {

    override fun call(value: Throwable) {
        value.also {
            fragment.localDnsSwitch.isChecked = fragment.dnsRepository.isLocalDnsEnabled
            fragment.globalDnsSwitch.isChecked = fragment.dnsRepository.isGlobalDnsEnabled

            ContentErrorHelper.showNetworkError(
                R.string.get_dns_error_message,
                it,
                fragment.dnsRepository
            )
        }
    }
}
