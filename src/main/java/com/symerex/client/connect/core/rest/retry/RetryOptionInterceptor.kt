package com.symerex.client.connect.core.rest.retry

import android.content.Context
import app.retry.AuthRetryInterceptor
import app.retry.RetryCall
import app.retry.RetryDataRegistry
import app.retry.RetryOption
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Retries the calls that the retry registry names: a request whose URL contains a registered
 * api is attempted once, then again up to the option's maxRetries while an attempt asks for a
 * retry. Other requests go through once.
 */
open class RetryOptionInterceptor(val context: Context) : Interceptor {

  /** One try at the call; true when it needs no retry. */
  abstract class Attempt {
    abstract fun attempt(): Boolean
  }

  val retryDataRegistry = RetryDataRegistry()

  /** The option of the first registered api that the URL contains, or null. */
  fun retryOptionFor(url: String): RetryOption? {
    for (list in retryDataRegistry.retryDataBySource.values) {
      for (retryData in list) {
        if (url.contains(retryData.api)) {
          return retryData.retryOption
        }
      }
    }
    return null
  }

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val option = retryOptionFor(request.url.toString())
    if (option == null || this !is AuthRetryInterceptor) {
      return chain.proceed(request)
    }
    val call = RetryCall(this, chain, request)
    var retries = 0
    while (!call.attempt() && retries < option.maxRetries) {
      // The response of a failed attempt is closed before the call is made again.
      call.lastResponse?.close()
      retries++
    }
    return call.response ?: throw (call.exception ?: IOException("No response for ${request.url}"))
  }
}
