package com.symerex.client.auth

import app.api.core.error.handling.normalize
import app.api.core.error.handling.parseErrorWrapper
import com.symerex.client.rest.MobiErrorException
import retrofit2.Response

/**
 * Exception built from the error response of a failed http call.
 */
class AuthenticationException : MobiErrorException {
    /**
     * Http code returned by the api call
     */
    val httpCode: Int

    /**
     * Both constructors normalize the parsed error wrapper and pass no cause, so the exception
     * carries only the server error data.
     */
    constructor(
            /**
             * retrofit response of the failed call
             */
            response: Response<*>
    ) : super(response.parseErrorWrapper().normalize(), null) {
        // Kept apart from the wrapper so callers can branch on the HTTP status without parsing.
        httpCode = response.code()
    }

    constructor(
            /**
             * okhttp3 response of the failed call
             */
            response: okhttp3.Response
    ) : super(response.parseErrorWrapper().normalize(), null) {
        httpCode = response.code
    }

    override fun toString(): String {
        return mErrorWrapper.toString()
    }
}
