/*
 * Assembles a parenthesized error code from a prefix and up to four optional parts: sub code, HTTP
 * status, hex code and upper-cased error code, in that order. Each part is left out while it holds
 * its default of -1 or empty. withThrowable and withErrorCode fill fields before build is called,
 * and build can be called repeatedly since it does not change state.
 */
package app.error.codes

import com.symerex.client.rest.MobiErrorException
import retrofit2.HttpException
import java.util.Locale

class ErrorCodeBuilder(var codePrefix: String) {
    /** A field for the Java callers that assign it, with setSubCode for those that call that. */
    @JvmField var subCode = -1
    var httpCode = -1
    var errorCode: String = ""
    var hexCode: Long = -1

    /**
     * E.g. prefix "PL", subCode 7, httpCode 404 and errorCode "abc" give "(PL-007-404-[ABC])"; an
     * empty prefix with nothing set returns "" without parentheses.
     */
    fun build(): String {
        var code = codePrefix

        if (subCode != -1) {
            code += String.format("-%03d", subCode)
        }

        if (httpCode != -1) {
            code += "-$httpCode"
        }

        if (hexCode != -1L) {
            code += String.format("-0x%x", hexCode)
        }

        if (errorCode.isNotEmpty()) {
            code += "-["+errorCode.uppercase(Locale.getDefault())+"]"
        }

        if (code.isNotEmpty()) {
            code = "($code)"
        }

        return code
    }

    fun withThrowable(error: Throwable): ErrorCodeBuilder {
        // Any other throwable type leaves all fields unchanged.
        when (error) {
            is HttpException -> httpCode = error.code()
            is MobiErrorException -> {
                httpCode = error.httpErrorCode
                errorCode = error.errorCode
            }
        }
        return this
    }

    fun setSubCode(subCode: Int) {
        this.subCode = subCode
    }

    fun getSubCode(): Int = subCode

    /** As [withThrowable], for the callers that set it. */
    fun setThrowable(error: Throwable) {
        withThrowable(error)
    }

    fun withErrorCode(errorCode: String?): ErrorCodeBuilder {
        this.errorCode = errorCode ?: ""
        return this
    }
}
