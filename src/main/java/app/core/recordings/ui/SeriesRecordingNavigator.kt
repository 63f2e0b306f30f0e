package app.core.recordings.ui

/**
 * Callback for go back to the previous Activity.
 */
interface SeriesRecordingNavigator {

    /**
     * Show the progress view.
     */
    fun showProgress()

    /**
     * Close the current activity and go back to the previous one.
     */
    fun goBack()

    /**
     * Close the current activity without returning to the previous one.
     */
    fun closeScreen()

    /**
     * Close all open activities and show the home screen.
     */
    fun goHome()

}
