/*
 * Error handler for a failed program lookup. It logs the throwable at error level under the
 * AdobeAnalyticsProxy tag, then passes the logger to releaseEventQueue, the same final step
 * ProgramTracker takes on success.
 */
package app.analytics

import com.symerex.client.connect.adobeanalyticslogger.AdobeAnalyticsLogger
import com.symerex.client.connect.core.log.event.EventConstants
import app.core.logging.Logger2
import rx.functions.Action1

class ProgramErrorTracker(@JvmField val analyticsLogger: AdobeAnalyticsLogger) : Action1<Throwable> {

    override fun call(`object`: Throwable) {
        val error = `object` as Throwable
        Logger2.getInstance().log("AdobeAnalyticsProxy", EventConstants.LogLevel.ERROR, "Failed to load the Program from Channel:$error")

        AdobeAnalyticsLogger.releaseEventQueue(analyticsLogger)
    }
}
