/*
 * Handles errors from the DNS status request. It logs the failure, resets both switch labels from
 * the model's current flags, and shows a network error message tied to the model.
 */
package app.privacy.dns

import app.core.logging.Logger2
import app.guide.ui.ContentErrorHelper
import com.itv.tv.platform.R
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel

internal class DnsErrorAction<T>(val fragment: DnsSettingsFragment) : rx.functions.Action1<T> {

    override fun call(value: T) {
        // The value is cast without a check, so a non-Throwable throws ClassCastException. Only
        // the cause is logged, so the log argument is null when the error has no cause.
        val throwable = value as Throwable
        Logger2.getInstance().log(
            "DNS",
            LogLevel.ERROR,
            "Error while calling get DNS API {}",
            throwable.cause
        )
        // Restore the switch labels from the current model state.
        fragment.localDnsSwitch.text = if (fragment.dnsModel.isLocalDnsEnabled) fragment.textOn else fragment.textOff
        fragment.globalDnsSwitch.text = if (fragment.dnsModel.isGlobalDnsEnabled) fragment.textOn else fragment.textOff
        ContentErrorHelper.showNetworkError(
            R.string.get_dns_error_message,
            throwable,
            fragment.dnsModel
        )
    }
}
