package app.recording.seasons

import app.core.logging.Logger2
import com.symerex.client.connect.core.log.event.EventConstants
import rx.functions.Action1

/** Logs a failed recording options request; the options then show what was found before it. */
object OnErrorAction : Action1<Throwable> {
    override fun call(error: Throwable) {
        Logger2.getInstance().log("RecordingRequest", EventConstants.LogLevel.ERROR,
            "Loading the recording options failed: {}", error)
    }
}
