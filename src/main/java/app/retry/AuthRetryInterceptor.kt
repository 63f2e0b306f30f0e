/*
 * Subclass of RetryOptionInterceptor that only adds an AuthController, which RetryCall reads for
 * its unrecoverable-error check.
 */
package app.retry

import android.content.Context
import com.symerex.client.auth.AuthController
import com.symerex.client.connect.core.rest.retry.RetryOptionInterceptor

class AuthRetryInterceptor(context: Context, val authController: AuthController)
  : RetryOptionInterceptor(context)
