/*
 * Resolves host names through the system resolver and keeps only IPv4 addresses unless allowIpv6
 * is set.
 */
package app.network.interceptor

import app.flags.overrides.PrefOverrides
import com.itv.tv.platform.R
import okhttp3.Dns
import java.net.Inet4Address
import java.net.InetAddress

class DnsOverrideResolver(getOptionalHostNamesToOverride: () -> Set<String>) : Dns {

    private val optionalHostNamesProvider = getOptionalHostNamesToOverride

    override fun lookup(hostname: String): List<InetAddress> {
        PrefOverrides.applyString(R.string.pref_host_name_dns_override)

        return Dns.SYSTEM.lookup(hostname).filter {
            if (allowIpv6 || it is Inet4Address) {
                return@filter true
            }
            false
        }
    }

    /**
     * allowIpv6 lives in the companion, so setting it affects every resolver at once; while it is
     * false, a host with only IPv6 addresses yields an empty list.
     */
    companion object {
        @JvmStatic
        var allowIpv6: Boolean = false
    }
}
