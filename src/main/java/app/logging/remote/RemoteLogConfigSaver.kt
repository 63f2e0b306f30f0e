/*
 * Takes a fetched RemoteLoggingConfigData, logs it as pretty-printed JSON, normalizes it, saves it
 * to preferences under remote_logging_config and installs it as the active RemoteLoggingManager
 * config.
 */
package app.logging.remote

import com.google.gson.GsonBuilder
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.connect.core.log.remotelogging.RemoteLoggingManager
import com.symerex.client.rest.data.remotelogging.RemoteLoggingConfigData
import app.core.logging.Logger2
import app.guide.ui.PreferenceStore as SharedPrefsManager
import rx.functions.Action1
import java.util.HashSet
import java.util.Locale

object RemoteLogConfigSaver : Action1<Any?> {

    override fun call(`object`: Any?) {
        val config = (`object` as RemoteLoggingConfigData).remote_log_config
        Logger2.getInstance().log("RemoteLogging", EventConstants.LogLevel.DEBUG, "Got remote logging config: ${GsonBuilder().setPrettyPrinting().create().toJson(config)}")

        // Entries are lowercased with the default locale and gathered into a set, so "Player" and
        // "player" become one entry.
        config.exclusion_list = HashSet(config.exclusion_list.map { it.lowercase(Locale.getDefault()) })

        // A null log level defaults to debug.
        @Suppress("SimpleRedundantLet")
        config.log_level = config.log_level?.let { it } ?: RemoteLoggingConfigData.LogLevel.debug
        val prefs = SharedPrefsManager.getInstance()
        // The config is saved before it is set on RemoteLoggingManager.
        prefs.editor.putString("remote_logging_config", prefs.gson.toJson(config)).commit()
        RemoteLoggingManager.remoteLoggingConfig = config
    }
}
