/*
 * Error callback for badge binding that logs the throwable at debug level under the 'Badges' tag
 * and does not rethrow.
 */
package app.ui.badges

import app.core.logging.Logger2
import com.symerex.client.connect.core.log.event.EventConstants
import rx.functions.Action1

object BindErrorLogger : Action1<Throwable> {
    override fun call(exception: Throwable) {
        Logger2.getInstance().log("Badges", EventConstants.LogLevel.DEBUG, "Error binding badges: $exception")
    }
}
