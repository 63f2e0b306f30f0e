/*
 * Stateless RxJava error action that logs a failed advertising ID lookup at error level under the
 * AndroidAppInfo tag, with the exception's message appended.
 */
package app.guide.ui

import app.core.logging.Logger2
import com.symerex.client.connect.core.log.event.EventConstants
import rx.functions.Action1

object AdvertisingIdErrorLogger : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        val msg = "Exception while getting AdvertisingIdInfo - ${throwable.message}"
        Logger2.getInstance().log("AndroidAppInfo", EventConstants.LogLevel.ERROR, msg)
    }
}
