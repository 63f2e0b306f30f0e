/*
 * Holds the view, model, navigator and callback that the action classes read through this
 * presenter. attach must run before any action calls it, because reading the lateinit fields
 * before they are set throws. finish reports the result once and then closes the screen.
 */
package app.core.recordings.ui

import app.core.recordings.ActionCallback
import app.core.recordings.RecordingOptionsView
import app.core.recordings.SeriesOptionsLoader
import com.symerex.client.connect.core.recording.RecordingManager
import rx.Subscription

/**
 * Presenter class for the series recording presenter implementation.
 * @param recordingManager service layer for communicating with the recording service.
 */
class SeriesRecordingPresenter(
        val recordingManager: RecordingManager = RecordingManager) {

    internal lateinit var seriesRecordingModel: SeriesOptionsLoader

    internal lateinit var actionPresenter: RecordingOptionsView

    internal lateinit var navigator: SeriesRecordingNavigator

    internal var callback: ActionCallback? = null

    internal var dictionary: Subscription? = null

    fun attach(
            actionPresenter: RecordingOptionsView,
            model: SeriesOptionsLoader,
            navigator: SeriesRecordingNavigator,
            callback: ActionCallback?) {
        this.actionPresenter = actionPresenter
        this.seriesRecordingModel = model
        this.navigator = navigator
        // Wrapping means that if finish is called more than once, only the first result reaches
        // the caller, but closeScreen still runs on every call.
        this.callback = OnceCallback(callback)
    }

    fun finish(shouldRefresh: Boolean, resultCode: Int) {
        callback?.onActionComplete(shouldRefresh, resultCode)
        navigator.closeScreen()
    }

    /**
     * Forwards only the first onActionComplete. A null delegate is accepted, and in that case the
     * first call only sets the flag.
     */
    internal class OnceCallback(val delegate: ActionCallback?) : ActionCallback {

        private var called: Boolean = false

        override fun onActionComplete(shouldRefresh: Boolean, resultCode: Int) {
            if (!called) {
                called = true
                delegate?.onActionComplete(shouldRefresh, resultCode)
            }
        }
    }


}
