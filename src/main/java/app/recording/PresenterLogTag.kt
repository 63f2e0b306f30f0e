/*
 * Holds the log tag: the simple class name of RecordingListPresenter.
 */
package app.recording

object PresenterLogTag {
    val TAG = RecordingListPresenter::class.java.simpleName
}
