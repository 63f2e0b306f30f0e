/*
 * Serves as the application class that prepares process-wide state when the process starts: it
 * fills the companion's static fields, installs preference and token-lifetime overrides, registers
 * extensions declared in manifest metadata, and then runs a fixed list of startup tasks in order.
 * Code elsewhere reads the companion statically, for the context, the dependency graph and device
 * details. Members that read dependencies must wait until initDependencies has built the graph.
 * Subclasses supply the network provider, authentication info, platform component and one extra
 * task, which runs just before the last startup task.
 */
package com.symerex.client.connect.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import app.guide.ui.ClientConfig2
import app.guide.ui.PreferenceStore
import app.content.util.ServiceLocator
import app.client.shared.core.base.device.AndroidEnvironment
import app.client.shared.core.base.device.Environment
import app.di.AppComponent
import app.di.AppComponent2
import app.di.ApiModule
import app.client.shared.core.base.di.ComponentProvider
import app.di.GuideApiModule
import app.di.RestModule
import app.client.shared.core.base.extensions.ExtensionStore
import app.launch.tasks.NoopTask
import app.core.logging.Logger2
import app.tvcontroller.StringUtils
import app.flags.overrides.IdmAccessTokenTtl
import app.flags.overrides.IdmRefreshTokenTtl
import app.flags.overrides.MobiAccessTokenTtl as PlatformAccessTokenTtl
import app.flags.overrides.MobiRefreshTokenTtl as PlatformRefreshTokenTtl
import app.flags.overrides.PrefOverrides
import app.selection.VidManager.StringPair as Provider
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.firebase.analytics.FirebaseAnalytics
import com.itv.tv.platform.R
import com.symerex.client.auth.data.AuthenticationInfo
import com.symerex.client.auth.data.Overrides
import com.symerex.client.connect.core.extensions.AppExtension
import com.symerex.client.connect.core.lifecycle.AppLifecycle
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import com.symerex.client.connect.core.util.DeviceType
import com.symerex.client.util.ServerClock

/**
 * AppManager represents the entry point for Application .
 * It is responsible to initialize all SDKs, setting up the Application context, Application environment and essential
 * flags used in application .
 */

abstract class AppManager : Application() {

    /**
     * Static state shared by the whole process; the lateinit members throw
     * UninitializedPropertyAccessException if read before they are assigned.
     */
    companion object {

        @JvmStatic
        lateinit var environment: Environment

        @JvmStatic
        lateinit var lifecycle: AppLifecycle

        @JvmStatic
        lateinit var appContext: Context

        /**
         * Must hold an AppComponent2 by the time initDependencies runs, because it is cast to that
         * type there.
         */
        @JvmStatic
        var componentProvider: ComponentProvider? = null
        @JvmField
        var dependencies: AppComponent? = null
        lateinit var coreController: ServiceLocator

        var sessionId: String? = null

        @JvmStatic
        var appName: String = ""
            private set

        /**
         * Gives the graph's context once dependencies exists; until then it falls back to
         * appContext, which onCreate assigns before any startup task runs.
         */
        @JvmStatic
        fun getContext(): Context {

            return if (dependencies != null) {
                // Return application level context
                dependencies!!.getContext()
            } else {

                // Return core context for all initializations
                appContext
            }
        }

        /** The application's graph as the type the caller works with (an AppComponent2.ApiComponent). */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T> getDependencies(): T = dependencies as T

        @JvmStatic
        fun getCurrentActivity(): Activity? {
            return lifecycle.currentActivity()
        }

        @JvmStatic
        fun getPlayKey(): String {
            // Prefixes the device id, so a device id of "abc" gives "play::abc".
            return "play::" + getDeviceId()
        }

        @JvmStatic
        fun getDeviceType(): DeviceType {
            // This and the device helpers below use dependencies!!, so they throw
            // NullPointerException if called before initDependencies.
            return dependencies!!.getDeviceInfo().deviceType
        }

        @JvmStatic
        fun getDeviceName(): String {
            return dependencies!!.getDeviceInfo().getModelName()
        }

        @JvmStatic
        fun getDeviceId(): String {
            return StringUtils.getDeviceId(getContext())
        }

        @JvmStatic
        fun getDeviceTypeLabel(): String {
            val deviceInfo = dependencies!!.getDeviceInfo()
            val clientDictionary = dependencies!!.getSharedStore()

            // Only MOBILE and TABLET get their own labels; every other device type falls through
            // to the TV label.
            val resId = when (deviceInfo.deviceType) {
                DeviceType.MOBILE -> R.string.user_mobile_device
                DeviceType.TABLET -> R.string.user_tablet_device
                else -> R.string.user_tv_device
            }
            return clientDictionary.getText(resId)
        }

        @JvmStatic
        fun isMobile(): Boolean {
            return dependencies!!.getDeviceInfo().deviceType === DeviceType.MOBILE
        }

        @JvmStatic
        fun isConfigFlagSet(): Boolean {
            // Returns true when the device info reports a TV device.
            return dependencies!!.getDeviceInfo().isTvDevice()
        }

        @JvmStatic
        fun isTablet(): Boolean {
            return dependencies!!.getDeviceInfo().deviceType === DeviceType.TABLET
        }

        /**
         * The order matters: the graph is built first, and coreController is then built from it.
         * Both casts fail if componentProvider is null or is not an AppComponent2.
         */
        @JvmStatic
        fun initDependencies() {
            // Set only application dependencies here
            dependencies = (componentProvider as AppComponent2).ApiComponent(
                    ApiModule(), RestModule(), GuideApiModule(), null)

            coreController = ServiceLocator(dependencies!!)
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Record time ASAP
        val startTime = ServerClock.getInstance().currentTimeMillis()
        Logger2.getInstance().appLaunchInfo.AppStartTime = startTime

        // Initialize application levels properties
        appName = getString(R.string.app_name)
        appContext = this
        ClientConfig2.appContext = this
        app.deeplink.DeepLinks.context = this
        environment = AndroidEnvironment(this)

        // Initialize preference overrides
        val context = applicationContext
        PrefOverrides.context = context
        PrefOverrides.prefs = PreferenceStore(context)
        PrefOverrides.overrides = PrefOverrides.readOverrides()

        // Install token overrides
        Overrides.idmAccessTokenTtl = IdmAccessTokenTtl.INSTANCE
        Overrides.idmRefreshTokenTtl = IdmRefreshTokenTtl.INSTANCE
        Overrides.platformAccessTokenTtl = PlatformAccessTokenTtl.INSTANCE
        Overrides.platformRefreshTokenTtl = PlatformRefreshTokenTtl.INSTANCE

        // Initialize analytics
        FirebaseAnalytics.getInstance(this)

        // Register app extensions declared in the manifest metadata
        val logLevel = LogLevel.WARN
        // metaData can be null when the manifest declares none, and the safe call then skips the
        // whole registration loop.
        val metaData = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA).applicationInfo!!.metaData
        // Matches a fixed prefix followed by exactly one segment with no dots, so a key with an
        // extra dotted segment after the prefix is ignored.
        val pattern = Regex("^com\\.mobitv\\.client\\.connect\\.appextension\\.[^.]+$")
        metaData?.keySet()?.forEach {
            when {
                !pattern.matches(it) -> {
                }
                else -> {

                    val className = metaData.getString(it)
                    // A matching key whose value is not a string is logged at WARN and skipped.
                    if (className == null) Logger2.getInstance().log("ExtensionRegistry", logLevel, "appextension metadata value $it not a class name!")
                    else {
                        // Only ClassNotFoundException is caught here, so a missing class is logged
                        // and the loop goes on to the next key.
                        try {
                            with(Class.forName(className)) {
                                when {
                                    // The type is checked before newInstance, so a class that does
                                    // not implement AppExtension is logged and never instantiated.
                                    !AppExtension::class.java.isAssignableFrom(this) -> Logger2.getInstance().log("ExtensionRegistry", logLevel, "class $className not an AppExtension class")
                                    else -> {

                                        @Suppress("UNCHECKED_CAST")
                                        val extension = this.newInstance() as AppExtension
                                        ExtensionStore.extensions.add(extension)
                                        Logger2.getInstance().log("ExtensionRegistry", LogLevel.DEBUG, "registered extension $className")
                                    }
                                }
                            }
                        } catch (e: ClassNotFoundException) {
                            Logger2.getInstance().log("ExtensionRegistry", LogLevel.ERROR, e.toString())
                        }
                    }
                }
            }
        }

        // Setup tasks
        val tasks = arrayOf(
                AppManagerTasks.SetupLoggingTask(), AppManagerTasks.InitFlagsTask(), AppManagerTasks.InitNetworkTask(), AppManagerTasks.InitAppComponents(), AppManagerTasks.InitStorageTask(), AppManagerTasks.InitAnalyticsTask(),
                AppManagerTasks.SequentialTasks(AppManagerTasks.InitCrashTask(), AppManagerTasks.InitImageTask(), AppManagerTasks.InitCacheTask()), AppManagerTasks.SelectionTask(this.getNetworkProvider()), AppManagerTasks.InitPlayerTask(), AppManagerTasks.InitSettingsTask(), AppManagerTasks.InitRefreshTask(),
                AppManagerTasks.SequentialTasks(
                        AppManagerTasks.InitDebugTask(), AppManagerTasks.InitStateTask(), AppManagerTasks.InitTrackingTask(), AppManagerTasks.InitFlagsOverrideTask(),
                        AppManagerTasks.ParallelTasks(AppManagerTasks.InitRemoteConfigTask(), AppManagerTasks.InitDeviceManager()),
                        AppManagerTasks.InitEpgTask(), AppManagerTasks.InitGuideTask(),
                        AppManagerTasks.InitRecordingTask(), AppManagerTasks.InitDownloadTask(),
                        AppManagerTasks.InitCleanupTask()),
                AppManagerTasks.InitWorkerTask(),
                createTask(),
                AppManagerTasks.InitLastTask()
        )

        // Run tasks
        for (task in tasks) {
            task.execute()
        }
    }

    /**
     * Removes the lifecycle callbacks and shuts down Fresco before handing control to the base
     * class.
     */
    override fun onTerminate() {
        unregisterActivityLifecycleCallbacks(lifecycle.callbacks)
        Fresco.shutDown()
        super.onTerminate()
    }

    /**
     * Platform component of the application
     *
     */
    abstract fun getPlatformComponent(): NoopTask

    /**
     * Network provider passed to the selection task
     *
     */
    abstract fun getNetworkProvider(): Provider

    /**
     * Return Authentication configuration of the application
     *
     */
    abstract fun getAuthenticationInfo(): AuthenticationInfo

    /**
     * Application level task run during startup
     *
     */
    abstract fun createTask(): AppManagerTasks.Task
}
