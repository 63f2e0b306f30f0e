package app.catchup

import app.core.logging.Logger2
import com.symerex.client.connect.core.log.event.EventConstants
import rx.functions.Action1

/** Logs a catch-up pane that could not be prepared for a channel entered by number. */
object CatchupCallbacks : Action1<Throwable> {
    override fun call(error: Throwable) {
        Logger2.getInstance().log("CatchupFragment", EventConstants.LogLevel.ERROR, "Preparing catch-up failed: {}", error)
    }
}
