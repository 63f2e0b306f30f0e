package errors.mapping

import com.symerex.platform.core.dto.ErrorWrapper as CoreErrorWrapper
import com.symerex.platform.identity.dto.ErrorWrapper as IdentityErrorWrapper

/**
 * Turns the identity service's error body into the core services' one.
 */
object ErrorWrapperMapper {
    /** Code and message carry over; the core detail stays empty. */
    @JvmStatic
    fun toCoreErrorWrapper(errorWrapper: IdentityErrorWrapper): CoreErrorWrapper =
        CoreErrorWrapper().apply {
            f = errorWrapper.errorCode
            g = errorWrapper.errorMessage
        }
}
