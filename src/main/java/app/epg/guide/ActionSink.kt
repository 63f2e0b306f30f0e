package app.epg.guide

import app.core.logging.Logger2
import com.symerex.client.connect.core.log.event.EventConstants
import rx.functions.Action1

/** Takes the guide's load errors: they are logged and the guide keeps what it shows. */
object ActionSink : Action1<Throwable> {
    override fun call(error: Throwable) {
        Logger2.getInstance().log(EpgManager.TAG, EventConstants.LogLevel.ERROR, "Loading the guide failed: {}", error)
    }
}
