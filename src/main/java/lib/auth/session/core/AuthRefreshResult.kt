package lib.auth.session.core

import com.symerex.client.auth.data.AuthenticationInfo

/**
 * The outcome of a token refresh or login: the authentication got and when it expires, or the
 * error that stopped it.
 */
data class AuthRefreshResult @JvmOverloads constructor(
        val error: Throwable? = null,
        val authInfo: AuthenticationInfo? = null,
        val expiresAt: Long? = null,
        val extra: Any? = null
) {
    val isSuccess: Boolean
        get() = error == null && authInfo != null
}
