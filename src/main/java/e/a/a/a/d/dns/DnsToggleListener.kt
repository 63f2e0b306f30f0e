/*
 * A checked-change listener that writes each new checked state into the repository's global DNS
 * flag. Android also calls it when code flips isChecked, so such changes are written too.
 */
package e.a.a.a.d.dns

import android.widget.CompoundButton
import com.symerex.client.connect.mobile.settings.DnsFragment

class DnsToggleListener(val fragment: DnsFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean){
        fragment.dnsRepository.isGlobalDnsEnabled = isChecked
    }

}
