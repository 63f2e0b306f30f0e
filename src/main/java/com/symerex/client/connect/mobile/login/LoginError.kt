package com.symerex.client.connect.mobile.login

import com.symerex.client.auth.AuthenticationException
import com.symerex.client.rest.MobiErrorException
import com.symerex.platform.identity.dto.ErrorWrapper
import errors.mapping.ErrorWrapperMapper

/**
 * A representation for a login error.
 */
data class LoginError(
    val message: String,
    val errorMessage: String,
    val code: String,
    val httpCode: Int,
    var shouldShowDiagnosticCode: Boolean = false
) {

    /**
     * Message only: empty error text and code, with -1 marking that there is no HTTP status.
     */
    constructor(message: String) : this(message, "", "", -1)

    /**
     * Sets this LoginError's [shouldShowDiagnosticCode] to true.
     */
    fun showDiagnosticCode(): LoginError {
        // Mutates this instance and returns it so the call can be chained where the error is
        // built.
        shouldShowDiagnosticCode = true
        return this
    }

    companion object {
        /**
         * Creates a new [LoginError] using an [AuthenticationException]
         *
         * @param exception the [AuthenticationException] that caused the error, contains the error information.
         */
        @JvmStatic
        fun create(message: String, exception: AuthenticationException): LoginError {
            // Null error text and code from the exception become empty strings, so the fields are
            // never null.
            return LoginError(
                message = message,
                errorMessage = exception.errorMessage ?: "",
                code = exception.errorCode ?: "",
                httpCode = exception.httpCode
            )
        }

        /**
         * Converts a LoginError to a MobiErrorException.
         */
        @JvmStatic
        fun toMobiErrorException(error: LoginError): MobiErrorException {
            // Carries only code and error text over; message and shouldShowDiagnosticCode are not
            // part of the converted error.
            val errorWrapper = ErrorWrapper().apply {
                errorCode = error.code
                errorMessage = error.errorMessage
            }

            val calleResponseError = ErrorWrapperMapper.toCoreErrorWrapper(errorWrapper)

            val androidError = MobiErrorException(calleResponseError, null)
                .httpErrorCode(error.httpCode)

            return androidError
        }
    }
}
