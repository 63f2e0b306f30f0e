/*
 * Shows a long toast about the detected subscription upgrade when the observed value is true.
 */
package app.recordings.screens.observers

import androidx.lifecycle.Observer
import com.itv.tv.platform.R
import com.symerex.client.connect.core.ui.ToastHelper
import com.symerex.client.connect.mobile.recordings.screens.ManageRecordingsFragment

class SubscriptionUpgradeAction(
        private val fragment: ManageRecordingsFragment
) : Observer<Any?> {

    override fun onChanged(upgradeDetected: Any?) {
        // The value is cast to a nullable Boolean and compared with true, so null counts as false.
        if (upgradeDetected as Boolean? == true) {
            ToastHelper.show(fragment.requireContext(), fragment.recordingsComponent.getString(R.string.new_ndvr_subscription_upgrade_detected), ToastHelper.Duration.LONG)
        }
    }
}
