/*
 * Maps status strings to long toasts: "error" shows the fetch-error text and "in_progress" shows
 * the more-data text. Only after one of these toasts is the shared RecordingsViewModel.lastUpdated
 * set to the current server time in milliseconds; null and any other string leave it untouched.
 */
package app.recordings.screens.observers

import androidx.lifecycle.Observer
import app.core.recordings.RecordingsViewModel
import app.util.TimeUtils
import com.itv.tv.platform.R
import com.symerex.client.connect.core.ui.ToastHelper
import com.symerex.client.connect.mobile.recordings.screens.ManageRecordingsFragment

//
// Toast Observers
//

class ToastOnStatusAction(
        private val fragment: ManageRecordingsFragment
) : Observer<Any?> {

    override fun onChanged(statusObj: Any?) {

        val dataResult = statusObj as String?
        dataResult?.let {

            // Matches exact, case-sensitive strings; any other value returns before the timestamp
            // update.
            when (dataResult) {
                "error" -> {
                    ToastHelper.show(fragment.requireContext(),
                            fragment.recordingsComponent.getString(R.string.recordings_data_fetch_error),
                            ToastHelper.Duration.LONG)
                }
                "in_progress" -> {
                    ToastHelper.show(fragment.requireContext(),
                            fragment.recordingsComponent.getString(R.string.has_more_recordings_data),
                            ToastHelper.Duration.LONG)
                }
                else -> {
                    // do nothing
                    return
                }
            }

            // Remember the last time we updated
            RecordingsViewModel.lastUpdated = TimeUtils.serverTimeMillis()
        }
    }
}
