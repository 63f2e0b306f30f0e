/*
 * Runs the event's retryAction when the error dialog's retry is chosen; cancel does nothing.
 */
package app.recordings.screens.observers

import app.core.recordings.RecordingsViewModel
import app.error.ui.ErrorAlert

class RetryDialogHandler(
        private val action: RecordingsViewModel.RecordedDataUpdated
) : ErrorAlert.ErrorDialogListener {
    override fun onRetry() {
        action.retryAction.call()
    }

    override fun onCancel() {
    }

}
