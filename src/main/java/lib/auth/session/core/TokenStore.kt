package lib.auth.session.core

import com.symerex.client.auth.data.AuthenticationInfo

/**
 * Keeps the authentication the user logged in with, across starts.
 */
interface TokenStore {
    fun authenticationInfo(): AuthenticationInfo?
    fun accessToken(): String?
    fun refreshToken(): String?
    fun isLoggedIn(): Boolean

    /** The current time in milliseconds, as tokens' expiry is reckoned. */
    fun now(): Long

    fun save(authInfo: AuthenticationInfo, expiresAt: Long): Boolean
    fun saveBillingId(billingId: String): Boolean
    fun clear()
}
