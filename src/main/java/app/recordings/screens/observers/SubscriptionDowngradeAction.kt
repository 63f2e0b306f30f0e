/*
 * Shows a non-cancelable info alert when a quota change event is a downgrade whose quota type is
 * not ZERO. Dismissing the alert sends the user back to the first tab through
 * ReturnToFirstTabListener. Null events, upgrades and downgrades to ZERO show nothing.
 */
package app.recordings.screens.observers

import androidx.lifecycle.Observer
import app.alert2.InfoAlert
import app.core.recordings.QuotaChangeEvent
import com.itv.tv.platform.R
import com.symerex.client.connect.core.recording.QuotaChangeType
import com.symerex.client.connect.core.recording.QuotaType
import com.symerex.client.connect.mobile.recordings.screens.ManageRecordingsFragment

class SubscriptionDowngradeAction(
        private val fragment: ManageRecordingsFragment
) : Observer<Any?> {

    override fun onChanged(event: Any?) {
        val quotaChangeEvent = event as QuotaChangeEvent?
        if (quotaChangeEvent?.changeType == QuotaChangeType.DOWNGRADE && quotaChangeEvent.quotaType !== QuotaType.ZERO) {
            InfoAlert.Builder().apply {
                    messageId = R.string.new_ndvr_subscription_downgrade_detected
                    positiveButtonTextId = R.string.ok

                    // Return to the first tab when the alert is dismissed
                    dismissListener = ReturnToFirstTabListener(fragment)
            }
                    .setCancelable(false)
                    .showDialog()
        }
    }
}
