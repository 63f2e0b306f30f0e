package com.symerex.client.connect.core.log.remotelogging

import android.content.Context
import android.preference.PreferenceManager
import com.symerex.client.rest.data.remotelogging.RemoteLoggingConfigData
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock

/**
 * What the remote logger sends: the level and the tags the server's remote logging config
 * asks for, and the properties sent with every entry.
 */
object RemoteLoggingManager {

    /**
     * The remote logging config from the server; until it arrives, the appender uses its own
     * list of excluded tags and the debug level.
     */
    @JvmField
    @Volatile
    var remoteLoggingConfig: RemoteLoggingConfigData.RemoteLoggingConfig? = null

    /**
     * Properties added to every remote log entry.
     */
    @JvmField
    val baseProperties: MutableMap<String, Any> = ConcurrentHashMap()

    /**
     * Held while the config is being fetched.
     */
    @JvmField
    val lock = ReentrantLock()

    /**
     * The fetch waiting to run, if any.
     */
    @JvmField
    @Volatile
    var pending: Any? = null

    /**
     * True when entries of the level are sent: the level is the config's level or above.
     */
    fun isLogLevelEnabled(level: RemoteLoggingConfigData.LogLevel): Boolean {
        val configured = remoteLoggingConfig?.log_level ?: RemoteLoggingConfigData.LogLevel.debug
        return level.ordinal >= configured.ordinal
    }

    /**
     * The partner id saved in the app's preferences, or null.
     */
    @JvmStatic
    fun loadPartnerId(context: Context): String? =
        PreferenceManager.getDefaultSharedPreferences(context).getString("partner_id", null)
}
