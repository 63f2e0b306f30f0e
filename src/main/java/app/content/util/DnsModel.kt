package app.content.util

import android.content.Context
import app.core.DnsState
import com.symerex.client.connect.core.login.ProfileManager
import rx.Completable
import rx.Observable

/**
 * The "do not sell my personal information" choices: one for this device (local), kept in the
 * app's preferences, and one that follows the profile to every device (global), kept in the
 * preferences too and saved to the backend as a profile setting. Turning the global choice on
 * turns the local one on too.
 */
class DnsModel(context: Context) : ErrorHandler {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** The last error this model has had shown, so that one failure shows one dialog. */
    private var shownError: Throwable? = null

    var isLocalDnsEnabled: Boolean
        get() = preferences.getBoolean(KEY_LOCAL, false)
        set(enabled) {
            preferences.edit().putBoolean(KEY_LOCAL, enabled).apply()
        }

    var isGlobalDnsEnabled: Boolean
        get() = preferences.getBoolean(KEY_GLOBAL, false)
        set(enabled) {
            val editor = preferences.edit().putBoolean(KEY_GLOBAL, enabled)
            if (enabled) {
                editor.putBoolean(KEY_LOCAL, true)
            }
            editor.apply()
        }

    /** The current choices, the global one as the backend holds it (the stored one if it holds none). */
    fun getDnsStatus(): Observable<DnsState> =
        ProfileManager.getInstance().getStringProfileSetting(SETTING_GLOBAL).toObservable().map { saved ->
            if (saved != null) {
                isGlobalDnsEnabled = saved.toBoolean()
            }
            DnsState(isLocalDnsEnabled, isGlobalDnsEnabled)
        }

    /** The choices, as the mobile settings screen asks for them. */
    fun getGlobalDnsState(): Observable<DnsState> = getDnsStatus()

    fun setGlobalDns(enabled: Boolean) {
        isGlobalDnsEnabled = enabled
    }

    /** Saves the global choice to the backend. */
    fun saveGlobalDns(enabled: Boolean): Completable =
        ProfileManager.getInstance().setProfileSetting(SETTING_GLOBAL, enabled.toString())

    /** Saves the global choice to the backend and stores it, off the main thread. */
    suspend fun updateGlobalDns(enabled: Boolean) {
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            saveGlobalDns(enabled).await()
            isGlobalDnsEnabled = enabled
        }
    }

    override fun isHandled(error: Throwable): Boolean {
        if (error === shownError) {
            return true
        }
        shownError = error
        return false
    }

    companion object {
        const val PREFERENCES = "dns_settings"
        const val KEY_LOCAL = "local_dns_enabled"
        const val KEY_GLOBAL = "global_dns_enabled"
        /** The profile setting that holds the global choice ("true" or "false"). */
        const val SETTING_GLOBAL = "do_not_sell"
    }
}
