/*
 * RecordingView built with 5 as its last constructor argument. It resolves content off the main
 * thread and dispatches the record action for the resolved data. recordingInProgress blocks new
 * requests until the forwarding callback runs, the resolve fails, or release is called.
 * performAction narrows the action codes passed to the base class.
 */
package app.recording.presenters

import android.content.Context
import app.core.recordings.ActionCallback
import app.tv.fragments.UiFragmentInterface
import app.tvcontroller.UiActionHandler
import com.itv.tv.platform.R
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingUtils
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SeriesRecordActionHandler(context: Context,
                                uiFragmentInterface: UiFragmentInterface,
                                uiActionHandler: UiActionHandler)
    : RecordingView(context, uiFragmentInterface, uiActionHandler, 5) {
    private var recordingInProgress = false
    private var subscription4: Subscription? = null

    /**
     * Resolves the given contentData and dispatches its record action; the callback gets the result.
     * A call made while a recording is in progress is ignored.
     *
     * @param contentData base contentData
     * @param callback    callback to be called
     */
    fun resolveAndRecord(contentData: ContentData, callback: ActionCallback?) {
        // Guard against a double dispatch; cleared by the forwarding callback, a resolve error or release.
        if (recordingInProgress) {
            return
        }
        // Set before subscribing, so a call made during the asynchronous resolve returns early.
        recordingInProgress = true
        // Cancels an earlier resolve so its result cannot dispatch a second action.
        if (subscription4 != null) {
            subscription4!!.unsubscribe()
        }
        // Resets the flag on error, because the success path never runs then and
        // RecordingErrorLogger only logs.
        subscription4 = RecordingUtils.resolveContent(contentData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { recordingInProgress = false }
                .subscribe({ data ->
                    val forwardingCallback: ActionCallback = object : ActionCallback {
                        override fun onActionComplete(success: Boolean, result: Int) {
                            recordingInProgress = false
                            callback?.onActionComplete(success, result)
                        }
                    }
                    dispatchRecordAction(getRecordingAction(data), data, forwardingCallback)
                }, RecordingErrorLogger)
    }

    /**
     * Clears the flag and cancels a pending resolve, so no action is dispatched after release.
     */
    override fun release() {
        recordingInProgress = false
        if (subscription4 != null) {
            subscription4!!.unsubscribe()
            subscription4 = null
        }
        super.release()
    }

    /**
     * Codes 1, 5, 7 and 9 use the base behaviour. Code 8 shows the cannot-record message and then
     * finishes with the callback. Any other code, for example 3, is shown as already recording.
     */
    override fun performAction(contentData: ContentData, i: Int, recordActionCallback: ActionCallback) {
        when (i) {
            1, 5, 7, 9 -> {
                super.performAction(contentData, i, recordActionCallback)
            }
            8 -> {
                presenter.showMessage(R.string.cannot_record_content_message)
                presenter.onActionFinished(recordActionCallback)
            }
            else -> presenter.showAlreadyRecording(recordActionCallback)
        }
    }
}
