@file:JvmName("ErrorHandling")

package app.api.core.error.handling

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.symerex.platform.identity.dto.ErrorWrapper
import errors.mapping.ErrorWrapperMapper
import retrofit2.HttpException
import retrofit2.Response
import com.symerex.platform.core.dto.ErrorWrapper as CoreErrorWrapper

private val gson = Gson()

/**
 * Codes of the identity service that tell the account's state (suspended, disabled, deleted, not
 * existing, wrong credentials): a token refresh or a retry does not change them.
 */
private val GENERAL_AUTH_ERROR_CODES = setOf(
    "IDM4010", "IDM4011", "IDAM4011", "IDM4012", "IDM4013", "IDAM4013"
)

/** Reads the identity service's error body; an empty or unreadable body gives an empty wrapper. */
fun parseErrorBody(body: String?): ErrorWrapper =
    try {
        body?.takeIf { it.isNotBlank() }?.let { gson.fromJson(it, ErrorWrapper::class.java) }
    } catch (e: JsonParseException) {
        null
    } ?: ErrorWrapper()

/** The error body of a failed retrofit call. */
fun Response<*>.parseErrorWrapper(): ErrorWrapper = parseErrorBody(errorBody()?.string())

/** The error body of a failed okhttp call; the body is peeked, so the caller can still read it. */
fun okhttp3.Response.parseErrorWrapper(): ErrorWrapper = parseErrorBody(peekBody(Long.MAX_VALUE).string())

/** The identity error as the core services' error body. */
fun ErrorWrapper.normalize(): CoreErrorWrapper = ErrorWrapperMapper.toCoreErrorWrapper(this)

/** True for the account-state codes, where the caller gets the error and no token refresh is tried. */
val ErrorWrapper.isGeneralAuthError: Boolean
    get() = errorCode?.uppercase() in GENERAL_AUTH_ERROR_CODES

/** HTTP statuses that refuse the credentials. */
fun isAuthFailureCode(httpCode: Int): Boolean = httpCode == 401 || httpCode == 403

/** The error body of a failed HTTP call. */
fun mapHttpError(error: HttpException): ErrorWrapper = error.response()?.parseErrorWrapper() ?: ErrorWrapper()
