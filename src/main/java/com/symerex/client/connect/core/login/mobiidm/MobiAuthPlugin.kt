package com.symerex.client.connect.core.login.mobiidm

import lib.auth.session.core.AuthRefreshResult
import com.symerex.client.auth.data.AuthenticationInfo
import com.symerex.client.connect.core.AppManager
import okhttp3.OkHttpClient

/**
 * Abstract base class for IDM plugins (one-pass or two-pass auth)
 */
abstract class MobiAuthPlugin {
    /**
     * Login to IDM using credentials
     */
    abstract fun login(httpClient: OkHttpClient, username: String, password: String): AuthenticationInfo?

    /**
     * Get auth token/info given the IDM credentials
     * For two-pass auth, this method should renew the Mobi access
     * token, or fetch a new one using a new id_token
     */
    abstract fun fetchAuthInfo(httpClient: OkHttpClient, info: AuthenticationInfo?): AuthRefreshResult

    /**
     * perform logout activities for tokens received from IDM
     */
    abstract fun logout(httpClient: OkHttpClient, authInfo: AuthenticationInfo?)

    /**
     * Double-checked lazy creation of one IdmAuthAPI shared by every plugin instance; the
     * httpClient passed on the first call builds it, and later clients are ignored until
     * resetAuthApiInstance runs.
     */
    fun getIdmAuthService(httpClient: OkHttpClient): IdmAuthAPI {
        val authAPI = idmAuthApiInstance
        if (authAPI == null) {
            synchronized(singletonAccessLock) {
                // Re-read under the lock so two threads that both saw null build only one
                // instance.
                var receivedAuthApiInstance = idmAuthApiInstance
                if (receivedAuthApiInstance == null) {
                    val connector = AppManager.coreController.secondaryConnector
                    val instance: IdmAuthAPI = connector.getRetrofit(httpClient).create(IdmAuthAPI::class.java)
                    idmAuthApiInstance = instance
                    receivedAuthApiInstance = instance
                }
                return receivedAuthApiInstance
            }
        }
        return authAPI
    }

    companion object {
        private val singletonAccessLock = Object()

        /**
         * Not volatile; the first unlocked read may see null and fall into the locked path, which
         * re-checks.
         */
        private var idmAuthApiInstance: IdmAuthAPI? = null

        @JvmStatic
        fun resetAuthApiInstance() {
            // Clears without taking the lock; the next getIdmAuthService call rebuilds from the
            // current secondaryConnector.
            idmAuthApiInstance = null
        }
    }
}
