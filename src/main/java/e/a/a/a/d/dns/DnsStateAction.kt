/*
 * An Rx callback that casts each emission to DnsState, throwing ClassCastException otherwise, and
 * sets the local and global switches from its two flags.
 */
package e.a.a.a.d.dns

import app.core.DnsState
import com.symerex.client.connect.mobile.settings.DnsFragment

class DnsStateAction<T>(val fragment: DnsFragment) : rx.functions.Action1<Any> {

    override fun call(value: Any) {
        (value as DnsState).also {
            fragment.localDnsSwitch.isChecked = it.isLocalDnsEnabled
            fragment.globalDnsSwitch.isChecked = it.isGlobalDnsEnabled
        }
    }


}
