/*
 * Finishes the details fragment's activity when a recording action completes, whatever its success
 * flag or code.
 */
package app.recording

import app.core.recordings.ActionCallback

class RecordingDismissCallback(private val detailsFragment: MovieRecordingDetailsFragment) : ActionCallback {
    override fun onActionComplete(success: Boolean, code: Int) {
        detailsFragment.activity?.finish()
    }
}
