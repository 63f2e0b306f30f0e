/*
 * Forwards Countly SDK log callbacks to Logger2 under the CountlySdk tag, mapping each SDK level
 * to the EventConstants level at the same position.
 */
package app.core.logging

import com.symerex.client.connect.core.log.event.EventConstants
import ly.count.android.sdk.ModuleLog

object CountlyLogBridge : ModuleLog.LogCallback {
    override fun LogHappened(logMessage: String, logLevel: ModuleLog.LogLevel) {
        // Ordinals in declaration order: verbose, debug, info, warning, error
        when (logLevel.ordinal) {
            // Ordinals outside 0 to 4 match no branch, so such a message is not logged at all.
            0 -> Logger2.getInstance().log("CountlySdk", EventConstants.LogLevel.VERBOSE, logMessage)
            1 -> Logger2.getInstance().log("CountlySdk", EventConstants.LogLevel.DEBUG, logMessage)
            2 -> Logger2.getInstance().log("CountlySdk", EventConstants.LogLevel.INFO, logMessage)
            3 -> Logger2.getInstance().log("CountlySdk", EventConstants.LogLevel.WARN, logMessage)
            4 -> Logger2.getInstance().log("CountlySdk", EventConstants.LogLevel.ERROR, logMessage)
        }
    }
}
