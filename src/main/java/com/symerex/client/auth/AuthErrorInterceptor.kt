package com.symerex.client.auth

import app.api.core.error.handling.isGeneralAuthError
import app.api.core.error.handling.parseErrorWrapper
import lib.auth.session.core.AuthRefreshResult
import app.tvcontroller.StringUtils
import com.symerex.client.auth.AuthController.Companion.logger
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import retrofit2.HttpException
import java.io.IOException
import java.io.InterruptedIOException

/**
 * Basic [Interceptor] performing two functions:
 *
 * * Requesting a token refresh if the request contains an expired bearer token:
 *   * This call is proxied through [doProtectedRequest], which does the actual api call
 *   * This allows us to retry the call again with the new token refresh code if a request fails
 *   * If a general auth error is detected, we do not retry
 * * Retrying with a token refresh for failed calls with non-expired but still invalid tokens:
 *   * The server may return a response indicating that our access token or refresh token is invalid
 *   * The server may or may not allow for token refresh at this point, so we explicitly attempt it
 *   * If a token refresh was successful, gives us a new access token, so that the call may be retried
 *   * If a token refresh fails in this manner, the call cannot be retried
 */
class AuthErrorInterceptor(
        val authController: AuthController
): Interceptor {
    companion object {
        private const val TAG = "AuthErrorInterceptor"
    }

    /**
     * Only requests that carry an authorization header and target the configured access-token host
     * go through the refresh scheme; everything else is passed on untouched.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val protectedCall = chain.request().headers["authorization"] != null
                && chain.request().url.host == authController.configuration.accessTokenProvider()

        logger.v(TAG, "Got ${if (protectedCall) "PROTECTED" else "UNPROTECTED"} call ${chain.request().method} ${chain.request().url}")

        return try {
            if (protectedCall) {
                logger.v(TAG, "handling with token refresh scheme")
                interceptWithRetry(chain.request()) {
                    doProtectedRequest(chain, it)
                }
            } else {
                logger.v(TAG, "proceeding with request")
                chain.proceed(chain.request())
            }
        } catch (e: InterruptedException) {
            logger.e(TAG, "AuthErrorInterceptor: got InterruptedException!\n" +
                    "Request: " + chain.request() + ' ' + StringUtils.getStackTrace(e))
            throw InterruptedIOException("InterruptedException handling protected call: $e")
        } catch (e: IOException) {
            logger.e(TAG, "AuthErrorInterceptor: got IOException: $e\n" +
                    "Request: " + chain.request() + " \n" + StringUtils.getStackTrace(e))
            throw e
        }
    }

    /**
     * Perform a retry if necessary, then call back through to [apiCall] for the initial api call
     * (or a retry of the api call, if necessary.)
     */
    @Throws(InterruptedException::class)
    fun interceptWithRetry(
            request: Request,
            apiCall: (Request) -> Response
    ): Response {
        // Checked before the first call so a request with a known-expired token is never sent; the
        // refresh happens up front instead.
        val isAccessTokenExpired = authController.isAccessTokenExpired()

        return when {
            isAccessTokenExpired -> {
                logger.i(TAG, "access token detected as expired - we will have to refresh first")
                retryWithTokenRefresh(request, apiCall)
            }

            else -> {
                // try initial call
                // we may get an error response here for an otherwise non-expired access token
                // in that case we will try a token refresh to see if we get a new access token
                apiCall(request).let { response ->
                    val isAuthError = response.code in 400..403

                    // Codes 400 through 403 count as auth failures here, so a 400 response is also
                    // inspected for an error wrapper.
                    if (isAuthError) {
                        logger.e(TAG, "not authorized: got error code ${response.code} for request ${response.request}")

                        val errorWrapper = response.parseErrorWrapper()
                        logger.i(TAG, "auth error response: $errorWrapper")

                        // Order matters: the unrecoverable check runs first so a logout always
                        // wins over a refresh attempt, and general auth errors skip the refresh
                        // entirely.
                        when {
                            // unrecoverable error
                            // the user must log in again in order to proceed
                            authController.configuration.unrecoverableErrorCheck(errorWrapper) -> {
                                logger.e(TAG, "unrecoverable auth error code ${errorWrapper.errorCode}, logging out")
                                // Authentication is cleared but the error response is still
                                // returned to the caller below, so the API client sees the
                                // original failure.
                                authController.clearAuthentication()
                            }

                            // general auth error code
                            // no token refresh is performed, the error response is returned to the API client
                            errorWrapper.isGeneralAuthError -> {
                                logger.e(TAG, "general auth error code ${errorWrapper.errorCode}, not performing token refresh")
                            }

                            else -> {
                                response.close()
                                // This error code goes through the IP-verification refresh instead
                                // of the forced token refresh; both results are handled by
                                // refreshAndProceed.
                                val response = if (errorWrapper.errorCode == "IDM4015") {
                                    logger.i(TAG, "IP Address changed, performing IP Verification")
                                    refreshAndProceed(authController.refreshAccessTokenForCurrentIpAddress(), request, apiCall)
                                } else {
                                    // potentially recoverable error
                                    // retry initial call with access token refresh
                                    retryWithTokenRefresh(request, apiCall)
                                }
                                // Returns the retried response directly, replacing the original
                                // error response.
                                return response
                            }
                        }
                    }

                    // Reached for successful calls and for auth errors that were not retried; the
                    // original response is returned as is.
                    response
                }
            }
        }
    }

    /**
     * Forces a refresh even if the stored token still looks valid, because the server has already
     * rejected it.
     */
    fun retryWithTokenRefresh(
            request: Request,
            apiCall: (Request) -> Response
    ): Response {
        logger.i(TAG, "trying to refresh mobi access token")

        val refreshResult = authController.refreshAccessToken(force = true)

        return refreshAndProceed(refreshResult, request, apiCall)
    }

    /**
     * Retries the call once on a successful refresh; otherwise turns the refresh failure into
     * either a thrown IOException or a synthetic HTTP response.
     */
    fun refreshAndProceed(
            refreshResult: AuthRefreshResult,
            request: Request,
            apiCall: (Request) -> Response
    ): Response {
        val response: Response
        when {
            refreshResult.isSuccess -> {
                logger.i(TAG, "refresh success")
                response = apiCall(request)
            }

            // Checked before the null-error case so an unrecoverable refresh always logs the user
            // out before the call fails.
            authController.isUnrecoverableRefreshError(refreshResult) -> {
                authController.clearAuthentication()
                throw IOException("unrecoverable error attempting to refresh access token: ${refreshResult.error}\n" +
                        "for request: $request")
            }
            // A failed result with no error is treated as malformed rather than retried.
            refreshResult.error == null -> {
                throw IOException("invalid refresh result trying to refresh access token: $refreshResult\n" +
                        "request: $request")
            }
            else -> {
                logger.e(TAG, "Could not refresh access token for request: $request")

                when (val error = refreshResult.error) {

                    is IOException -> throw error
                    is InterruptedException -> throw error

                    // intercept HttpException from Retrofit
                    is HttpException -> {
                        // A refresh HTTP failure is returned as a response with the refresh's code
                        // and error body, so the API client sees an HTTP error instead of an
                        // exception.
                        val builder = Response.Builder().apply {
                            code(error.code())
                            request(request)
                            protocol(Protocol.HTTP_1_1)
                            message(error.message())
                            body(error.response()?.errorBody())
                        }

                        return builder.build()
                    }

                    else -> {
                        throw IOException("could not refresh access token: ${refreshResult.error}\n" +
                                " for request: $request")
                    }
                }
            }
        }

        return response
    }

    /**
     * Performs a protected call to the API, configuring it to be protected with the latest access token.
     */
    private fun doProtectedRequest(
            chain: Interceptor.Chain,
            requestToSend: Request
    ): Response {
        // The token is read on every attempt, so a retry after refresh picks up the new token
        // instead of the one on the original request.
        val accessToken = authController.getBearerToken()
        // Throwing here stops the retry chain; a logged-out user gets an IOException instead of an
        // unauthenticated request.
        if (accessToken.isNullOrEmpty()) {
            // access token was invalid, user logged out before we hit the api
            // no retrying to be done here
            throw IOException("user logged out")
        }
        logger.v(TAG, "making protected request for ${requestToSend.url} with latest access token")
        val request = requestToSend.newBuilder().apply {

            // set the latest access token
            header("authorization", accessToken)
        }.build()
        return chain.proceed(request).also {
            logger.v(TAG, "got back response for ${requestToSend.url} with code ${it.code}")
            // A failed response is returned to interceptWithRetry, which decides whether to
            // refresh and retry.
            if (!it.isSuccessful || it.code in 400..403) {
                logger.e(TAG, "response not successful, code returned : ${it.code}")
                return it
            }
        }
    }
}
