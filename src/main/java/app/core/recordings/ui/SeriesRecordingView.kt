package app.core.recordings.ui

import android.view.View

/**
 * View for displaying the recording screen.
 */
interface SeriesRecordingView {

    /**
     * Set the series title.
     * @param seriesTitle the series title to set.
     */
    fun setTitle(seriesTitle: String)

    /**
     * Show an error in a dialog.
     * @param title the title of the dialog.
     * @param message the message of the dialog.
     */
    fun showError(title: String, message: String)

    /**
     * Show an error dialog with a OK button.
     * @param title the title of the dialog.
     * @param message the message of the dialog.
     */
    fun showDialog(title: String, message: String)

    /**
     * Show a message in a dialog.
     * @param title the title of the dialog.
     * @param message the message of the dialog.
     */
    fun showMessage(title: String, message: String)

    /**
     * Get the view for the progress pane.
     */
    val progressView: View

    /**
     * Get the view for the pane that contains the series recording content.
     */
    val contentView: View

    /**
     * Get the view for the pane that contains the error message.
     */
    val errorView: View

    /**
     * Get the view of the back button.
     */
    val backButton: View?

    /**
     * Get the view of the confirm button.
     */
    val confirmButton: View

}
