/*
 * Stateless error handler for a program lookup that only logs the throwable at error level; unlike
 * ProgramErrorTracker, it does not release the analytics event queue.
 */
package app.analytics

import app.core.logging.Logger2
import com.symerex.client.connect.core.log.event.EventConstants
import rx.functions.Action1

object ProgramLoadErrorLogger : Action1<Throwable> {
    override fun call(`object`: Throwable) {
        val error = `object` as Throwable
        Logger2.getInstance().log("AdobeAnalyticsProxy", EventConstants.LogLevel.ERROR, "Failed to load the Program from Channel: $error")
    }
}
