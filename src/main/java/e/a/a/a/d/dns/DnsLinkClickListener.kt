/*
 * A click listener that opens, from the fragment's activity, a URL made of the deep-link base URL,
 * the DNS link path string and an isDeepLink=false query. The clicked view plays no part.
 */
package e.a.a.a.d.dns

import android.view.View
import app.deeplink.DeepLinks
import app.deeplink.Navigator2
import com.itv.tv.platform.R
import com.symerex.client.connect.mobile.settings.DnsFragment

class DnsLinkClickListener(val fragment: DnsFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        Navigator2.openUrl(fragment.activity,
            DeepLinks.getBaseUrl() +
                DeepLinks.context.getString(R.string.path_dns_link) +
                "?" +
                "isDeepLink=false"
            )
    }
}
