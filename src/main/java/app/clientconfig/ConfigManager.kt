/*
 * Loads the client config at startup. initialize sends device details to the remote config service
 * on an io thread and runs the reply through two mapping steps. A JSON result is laid over a map
 * built from the bundled files, and that map replaces the inherited config. Then the callback is
 * told and loadedSubject emits the manager. With no result the config is emptied and the callback
 * gets a data error.
 */
package app.clientconfig

import android.content.Context
import android.os.Build
import app.core.logging.Logger2
import app.tvcontroller.StringUtils
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import com.symerex.client.connect.core.ui.alert.ErrorType
import com.symerex.client.connect.core.ui.alert.SimpleException
import com.symerex.client.connect.core.util.clientconfig.ClientConfig
import com.symerex.client.util.NetworkUtil
import rx.functions.Action1
import org.json.JSONObject
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

internal class ConfigManager : ClientConfig() {
	// Subject for subscribing to when the ClientConfig object is loaded.
	val loadedSubject = PublishSubject.create<ClientConfig>()

	override fun initialize(context: Context, callback: ClientConfig.Callback?) {
		val TAG = "ClientConfig"
		Logger2.getInstance().log(TAG, LogLevel.INFO, "Client Config Manager initialize started!")

		val models = AppManager.coreController
		val coreServices = models.getRestConnector().getCoreServices(context)

		// Two tags are used: this one for the load message, TAG for the start and finish messages.
		val tag = ClientConfigLoader.tag
		val deviceName = AppManager.getDeviceName()
		val networkType = NetworkUtil.getNetworkInfo(context).type.toString()
		val appVersion = StringUtils.getAppVersion(context)
		val deviceType = "android"
		val osVersion = Build.VERSION.RELEASE
		val deviceManufacturer = Build.MANUFACTURER
		val deviceModel = Build.MODEL
		val deviceLocaleFull = context.resources.configuration.locale
		// Built from the locale, e.g. language en and country US give en_US; with no country set
		// it becomes en_.
		val deviceLocale = deviceLocaleFull.language + "_" + deviceLocaleFull.country
		val deviceLocaleShort = deviceLocaleFull.language
		// Sent as a string: SDK 25 or higher gives true, SDK 24 gives false.
		val deviceIsWidevineL1 = if (Build.VERSION.SDK_INT >= 25) "true" else "false"
		val launchSequenceName = "launch_sequence"

		Logger2.getInstance().log(tag, LogLevel.INFO, "Loading remote Client Config")

		coreServices.getClientConfig(
			deviceName,
			networkType,
			appVersion,
			deviceType,
			osVersion,
			deviceManufacturer,
			deviceModel,
			deviceLocale,
			deviceLocaleShort,
			deviceIsWidevineL1,
			launchSequenceName
		)
			.subscribeOn(Schedulers.io())
			.toSingle()
			// A failed call (server error, no network) brings no config: the saved copy stands in.
			.onErrorReturn { null }
			.map(RemoteConfigFunc(context))
			.map(FallbackConfigFunc(context))
			.subscribe(Action1<Any?> { result ->
				val json = result as JSONObject?
				if (json == null) {
					// Clearing means a failed load leaves no earlier keys in place.
					config.clear()
					callback?.onError(SimpleException(ErrorType.DATA_ERROR, "Client Config initialize Failed! Could not load config from server or local"))
				} else {
					// Load the builtin config into a map, then apply the loaded values on top.
					val configMap = loadConfigMap(context)
					// Laid on after the bundled values, so a key in the reply wins over the same
					// key in the files.
					ClientConfigOverrides.overrideKeys(configMap, json)
					config = configMap
					Logger2.getInstance().log(TAG, LogLevel.INFO, "Client Config Manager initialize completed! Total keys: ${config.size}. Continuing startup sequence...")
					// The callback hears first, then loadedSubject subscribers get the manager
					// itself.
					callback?.onCompleted()
					loadedSubject.onNext(this@ConfigManager)
				}
			}, ConfigErrorAction(callback)
			)
	}

	/**
	 * Builds a new config map from the builtin and flavored config files and,
	 * if shouldStackOriginals is true, applies the saved config on top.
	 */
	@JvmOverloads
	fun loadConfigMap(context: Context, shouldStackOriginals: Boolean = false): MutableMap<String, Any> {
		// Insertion order is kept, so keys stay in the order the files first define them.
		val configMap: MutableMap<String, Any> = LinkedHashMap()

		// Load the builtin config.
		val local = ClientConfigLoader.loadLocalConfig(context, "client_config.json")
		ClientConfigOverrides.overrideKeys(configMap, local)

		Logger2.getInstance().log(ClientConfigTag.tag, LogLevel.INFO, "Skipping Validator for Release build.")

		// Apply the flavored config.
		val localFlavor = ClientConfigLoader.loadLocalConfig(context, "flavored_client_config.json")
		ClientConfigOverrides.overrideKeys(configMap, localFlavor)

		// Off by default, so initialize gets only the builtin and flavored files under the remote
		// values.
		if (shouldStackOriginals) {
			// Apply the saved config.
			val originals = ClientConfigLoader.loadSavedConfig(context)
			// Skipped when nothing is saved or the saved object has no keys.
			if (originals != null && originals.length() != 0) ClientConfigOverrides.overrideKeys(configMap, originals)
		}

		return configMap
	}
}
