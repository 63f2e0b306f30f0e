/*
 * Turns each non-null RecordedDataUpdated event into an error dialog after calling
 * BaseAlert.resetQueue. The dialog carries the event's message and error, retries through the
 * event's retryAction, and is shown after a connectivity check with the fragment's context.
 */
package app.recordings.screens.observers

import androidx.lifecycle.Observer
import app.alert2.BaseAlert
import app.core.recordings.RecordingsViewModel
import app.error.ui.ErrorAlert
import app.error.ui.ErrorRetryAction
import com.symerex.client.connect.mobile.recordings.screens.ManageRecordingsFragment

class RecordingsLoadErrorAction(
        private val fragment: ManageRecordingsFragment
) : Observer<Any?> {

    override fun onChanged(action: Any?) {
        val action = action as RecordingsViewModel.RecordedDataUpdated?

        action?.let {

            BaseAlert.resetQueue()

            ErrorAlert.ErrorDialogBuilder("Load recording manager error: " + action.errorMessage).apply {
                    buttonListener = ErrorRetryAction(RetryDialogHandler(action))
                    cause = action.error
            }
                    .checkConnectivity(fragment.context)
                    .showDialog()
        }
    }
}
