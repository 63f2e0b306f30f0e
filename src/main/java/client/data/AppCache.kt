/*
 * Stores the user's authentication info as Gson JSON in the private preferences file auth_store,
 * next to a saved_at value and a billing id. Each token query reads and parses the stored JSON
 * again. Reading, saving and clearing the auth info are synchronized on this object.
 */
package client.data

import android.content.Context
import com.google.gson.Gson
import com.symerex.client.auth.data.AuthenticationInfo
import com.symerex.client.connect.core.AppManager
import lib.auth.session.core.TokenStore

/**
 * Keeps the user's authentication in the application's private preferences.
 */
class AppCache : TokenStore {
    private val gson = Gson()
    /**
     * Opened lazily on first use, so AppManager.appContext only has to be set by then.
     */
    private val preferences by lazy {
        AppManager.appContext.getSharedPreferences("auth_store", Context.MODE_PRIVATE)
    }

    /**
     * Null when nothing is saved; otherwise the JSON is parsed again on each call.
     */
    @Synchronized
    override fun authenticationInfo(): AuthenticationInfo? =
            preferences.getString(KEY_AUTH_INFO, null)?.let { gson.fromJson(it, AuthenticationInfo::class.java) }

    override fun accessToken(): String? = authenticationInfo()?.authTokenResponse?.accessToken

    override fun refreshToken(): String? = authenticationInfo()?.authTokenResponse?.refreshToken

    /**
     * False when nothing is saved or the saved info has no access token; == true turns null into
     * false.
     */
    override fun isLoggedIn(): Boolean = authenticationInfo()?.hasAccessToken() == true

    override fun now(): Long = System.currentTimeMillis()

    /**
     * saved_at holds expiresAt, not the time of saving; commit writes synchronously and returns
     * whether it succeeded.
     */
    @Synchronized
    override fun save(authInfo: AuthenticationInfo, expiresAt: Long): Boolean =
            preferences.edit()
                    .putString(KEY_AUTH_INFO, gson.toJson(authInfo))
                    .putLong(KEY_SAVED_AT, expiresAt)
                    .commit()

    override fun saveBillingId(billingId: String): Boolean =
            preferences.edit().putString(KEY_BILLING_ID, billingId).commit()

    @Synchronized
    override fun clear() {
        // Removes every key in the file, the billing id included.
        preferences.edit().clear().commit()
    }

    private companion object {
        const val KEY_AUTH_INFO = "auth_info"
        const val KEY_SAVED_AT = "saved_at"
        const val KEY_BILLING_ID = "billing_id"
    }
}
