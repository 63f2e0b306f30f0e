/*
 * Singleton Rx error action that logs a failed content resolve at error level under
 * RecordingActionHandler's tag. It changes no caller state.
 */
package app.recording.presenters

import app.core.logging.Logger2
import app.core.recordings.RecordingActionHandler
import com.symerex.client.connect.core.log.event.EventConstants
import rx.functions.Action1

internal object RecordingErrorLogger : Action1<Throwable> {
    override fun call(error: Throwable) {
        val throwable = error
        Logger2.getInstance().log(RecordingActionHandler.TAG, EventConstants.LogLevel.ERROR,
                "Failed to resolve content for recording: $throwable")
    }
}
