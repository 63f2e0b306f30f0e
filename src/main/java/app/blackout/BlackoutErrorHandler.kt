/*
 * Stops all blackout handling on a pipeline error, then logs it and reports it to Crashlytics as a
 * Throwable.
 */
package app.blackout

import app.core.logging.Logger2
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import com.symerex.client.crashlytics.Crashlytics
import rx.functions.Action1

class BlackoutErrorHandler<T> constructor(private val controller: BlackoutController) : Action1<T> {
  override fun call(error: T) {
    controller.stopBlackout()
    Logger2.getInstance().log(BlackoutController.TAG, LogLevel.ERROR, "Error while setting up blackout timer: $error")
    Crashlytics.logException(error as Throwable)
  }
}
