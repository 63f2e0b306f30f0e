/*
 * Retry settings for one API; the defaults are maxRetries 1, with no toast and no login check.
 */
package app.retry

data class RetryOption(val maxRetries: Int = 1,
                       val shouldShowToast: Boolean = false,
                       val retryOnlyIfLoggedIn: Boolean = false)
