/*
 * Rx error handler that logs a failed retry's message at error level; the argument must be a
 * Throwable or the cast throws.
 */
package app.retry

import app.core.logging.Logger2
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import rx.functions.Action1

object RetryErrorAction : Action1<Any?> {
  override fun call(o: Any?) {
    Logger2.getInstance()
      .log(
        "RetryOptionUIHandler",
        LogLevel.ERROR,
        "Error in retrying APi ${(o as Throwable).message}")
  }
}
