/*
 * Handles a failed save. It hides progress, finishes with result code 5, and shows an error dialog
 * for the throwable.
 */
package app.core.recordings.ui

import app.core.recordings.RecordingErrorDialog
import com.symerex.client.connect.core.recording.RecordingException
import rx.functions.Action1

/**
 * Shows an error to the user.
 */
class ShowRecordingErrorAction<T>(private val presenter: SeriesRecordingPresenter) :
        Action1<T> {
    override fun call(error: T) {

        // A T that is not a Throwable throws ClassCastException here.
        val throwable = error as Throwable

        presenter.actionPresenter.hideProgress()

        // Refreshes only when a RecordingException asks for it.
        presenter.finish((throwable as? RecordingException)?.shouldRefresh() ?: false,
                5)

        val dialog = RecordingErrorDialog(
                throwable,
                null,
                null,
                presenter.actionPresenter.dictionary)

        dialog.show()
    }
}
