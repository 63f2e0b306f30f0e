/*
 * Runs one request attempt for the retry interceptor and decides whether it must be repeated. The
 * response or IOException is kept so the caller can read it after the attempts end.
 */
package app.retry

import app.platform.rest.error.mapping.ErrorMapper
import app.core.logging.Logger2
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import com.symerex.client.connect.core.rest.retry.RetryOptionInterceptor
import com.symerex.platform.identity.dto.ErrorWrapper
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class RetryCall(val interceptor: AuthRetryInterceptor,
                val chain: Interceptor.Chain,
                val request: Request)
  : RetryOptionInterceptor.Attempt() {

  var lastResponse: Response? = null
  var lastException: IOException? = null

  val exception: IOException?
    get() = lastException

  val response: Response?
    get() = lastResponse

  /**
   * Returns true when no retry is needed. Rules in order: 408 retries; other codes below 500 are
   * final; 5xx without an Authorization header retries; other 5xx go to shouldRetry. Example: a
   * 503 with the header whose error is neither unrecoverable nor non-retryable returns false.
   */
  override fun attempt(): Boolean {
    var retry = false
    try {
      val response = chain.proceed(request)
      lastResponse = response
      val code = response.code
      retry = if (code == 408) {
        true
      } else if (code < 500) {
        false
      } else if (request.header("Authorization") == null && request.header("authorization") == null) {
        true
      } else {
        shouldRetry(response)
      }
    } catch (e: IOException) {
      // Any I/O failure, such as a timeout, counts as retryable.
      lastException = e
      retry = true
    }

    if (retry) {
      // lastResponse is never cleared, so after an exception this may log the code from an earlier
      // attempt, or null if there was none.
      val responseCode = if (lastResponse != null) lastResponse!!.code else null
      Logger2.getInstance().log("RetryOptionInterceptor", LogLevel.WARN,
                               "need to retry call \"${chain.request().url}\" - due to response code: $responseCode")
    }

    return !retry
  }

  /**
   * An error matched by the configured unrecoverable check is final, except the IDM5003
   * profile-lookup failure. That case and all other errors are retried unless ErrorMapper marks
   * them non-retryable.
   */
  fun shouldRetry(response: Response): Boolean {
    val error: ErrorWrapper = ErrorMapper.toErrorWrapper(response)
    // Errors matched by the check are not retried, except the account management profile lookup failure.
    if (interceptor.authController.configuration.unrecoverableErrorCheck.invoke(error)
        && !(error.errorCode.equals("IDM5003", ignoreCase = true)
             && error.errorMessage.equals("Exception in getting a valid mobi profile by email from Account Management", ignoreCase = true))) {
      return false
    }
    return !ErrorMapper.isNonRetryable(error)
  }
}
