package app.platform.rest.error.mapping

import app.api.core.error.handling.isGeneralAuthError
import app.api.core.error.handling.parseErrorWrapper
import com.symerex.client.auth.data.AuthenticationInfo
import com.symerex.platform.identity.dto.ErrorWrapper
import retrofit2.HttpException
import retrofit2.Response
import app.api.core.error.handling.isAuthFailureCode as authFailureCode
import app.api.core.error.handling.mapHttpError as httpError

/**
 * The error mapping the REST and auth code use, over the helpers of app.api.core.error.handling.
 */
object ErrorMapper {
    @JvmStatic
    fun parseErrorWrapper(response: Response<*>): ErrorWrapper = response.parseErrorWrapper()

    @JvmStatic
    fun toErrorWrapper(response: okhttp3.Response): ErrorWrapper = response.parseErrorWrapper()

    @JvmStatic
    fun isAuthFailureCode(httpCode: Int): Boolean = authFailureCode(httpCode)

    @JvmStatic
    fun mapHttpError(error: HttpException): ErrorWrapper = httpError(error)

    /** An account-state error stays the same however often the call is made. */
    @JvmStatic
    fun isNonRetryable(error: ErrorWrapper): Boolean = error.isGeneralAuthError

    /**
     * A session without an access token, with a token the server gave no lifetime, or whose
     * external credential has run out, must be refreshed.
     */
    @JvmStatic
    fun isExpired(authInfo: AuthenticationInfo, now: Long): Boolean =
        !authInfo.hasAccessToken()
                || authInfo.authTokenResponse.expiresIn <= 0
                || authInfo.idmCredentialInfo?.isExpired() == true
}
