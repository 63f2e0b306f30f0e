package com.symerex.client.connect.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.symerex.client.connect.core.extensions.AppExtensionRegistry
import app.content.util.ContentUtils
import app.guide.ui.VendingErrorLogger
import app.guide.ui.VendingRefreshLogger
import app.vending.PeriodicRefresher
import app.vending.VendingRefresher
import app.vending.offers.AvailableOffersSource
import app.vending.offers.OffersDataSource
import app.vending.subscriptions.StoreSubscriptionsDataSource
import com.symerex.client.vending.VendingManager
import app.di.AppComponent2
import app.di.AppModule
import app.di.CacheModule
import app.di.SettingsModule
import app.selection.VidManager
import app.client.connect.shared.core.di.schedulers.SchedulerProvider
import app.client.connect.shared.core.launch.tasks.SequenceProvider
import com.google.gson.JsonParser
import com.symerex.client.connect.core.featureflags.FeatureFlags
import com.symerex.client.connect.core.lifecycle.AppLifecycle
import com.symerex.client.connect.core.lifecycle.AppStartupSequence
import com.symerex.client.connect.core.recording.RecordingManager
import unnamed.AppStartupAction
import com.symerex.client.connect.core.util.NetworkManager
import com.symerex.client.connect.core.util.clientconfig.ClientConfig
import java.util.concurrent.Executors
import java.util.concurrent.Future
import recording.mapping.RecordingApi

/**
 * The start-up tasks AppManager.onCreate runs, in the order it lists them. A task whose part needs
 * nothing at start does nothing.
 */
object AppManagerTasks {

    abstract class Task {
        abstract fun execute()

        /** The running application. */
        fun getAppManager(): AppManager = AppManager.appContext as AppManager
    }

    /** Runs its tasks one after the other. */
    open class SequentialTasks(private vararg val tasks: Task) : Task() {
        override fun execute() = tasks.forEach { it.execute() }
    }

    /** Runs its tasks at the same time and returns once all have finished. */
    open class ParallelTasks(private vararg val tasks: Task) : Task() {
        override fun execute() {
            val executor = Executors.newFixedThreadPool(tasks.size.coerceAtLeast(1))
            try {
                val futures: List<Future<*>> = tasks.map { task -> executor.submit { task.execute() } }
                futures.forEach { it.get() }
            } finally {
                executor.shutdown()
            }
        }
    }

    /** A task with nothing to do. */
    open class Empty : Task() {
        override fun execute() {}
    }

    class SetupLoggingTask : Empty()

    /** Loads the feature flag JSON (assets/feature_flags.json); a flag it lacks takes its default. */
    class InitFlagsTask : Task() {
        override fun execute() {
            FeatureFlags.configJson = getAppManager().assets.open("feature_flags.json").reader().use {
                JsonParser.parseReader(it).asJsonObject
            }
        }
    }

    /** Hands connectivity and airplane mode broadcasts to the graph's NetworkManager and its listeners. */
    class InitNetworkTask : Task() {
        override fun execute() {
            getAppManager().registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) =
                        NetworkManager.getInstance().onReceive(context, intent)
            }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION).apply { addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED) })
        }
    }

    /** Builds the application's component, then the dependency graph on it. */
    class InitAppComponents : Task() {
        override fun execute() {
            val builder = AppComponent2.Builder(null)
            builder.appModule = AppModule(getAppManager())
            builder.cacheModule = CacheModule()
            builder.settingsModule = SettingsModule()
            AppManager.componentProvider = AppComponent2(builder, null)
            AppManager.initDependencies()
        }
    }

    class InitStorageTask : Empty()

    class InitAnalyticsTask : Empty()

    class InitCrashTask : Empty()

    /** Starts Fresco, which the image views load through. */
    class InitImageTask : Task() {
        override fun execute() = ContentUtils.initFresco(getAppManager())
    }

    class InitCacheTask : Empty()

    /** Hands the application's selection keys to the VidManager. */
    class SelectionTask(private val provider: VidManager.StringPair) : Task() {
        override fun execute() {
            val vidManager = VidManager.getInstance()
            vidManager.context = getAppManager()
            vidManager.decoderConfig = provider
            // A provider chosen (SelteRoTask) serves its own client config: it is loaded under the
            // provider's keys, then the selection screen hears that the download is done.
            vidManager.subject.subscribe {
                ClientConfig.getInstance().initialize(getAppManager(), object : ClientConfig.Callback {
                    override fun onCompleted() = downloaded()
                    override fun onError(error: Throwable) = downloaded()
                })
            }
        }

        private fun downloaded() {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getAppManager())
                    .sendBroadcast(Intent("action-download-task-completed"))
        }
    }

    class InitPlayerTask : Empty()

    class InitSettingsTask : Empty()

    /**
     * Sets up vending (the offers from the core service, the subscriptions from the store, their
     * refresher and its periodic timer) and starts the first refresh.
     */
    class InitRefreshTask : Task() {
        override fun execute() {
            val vending = VendingManager.getInstance()
            vending.context = getAppManager()
            vending.coreApi = AppManager.coreController.restConnector.getCoreServices(getAppManager())
            vending.store = OffersDataSource(vending.coreApi)
            vending.vendingState = com.symerex.client.vending.VendingState() // a new store's offers are fetched by its first refresh
            vending.resolver = VendingRefresher(vending.store, StoreSubscriptionsDataSource(vending.provider),
                    vending.vendingState, AvailableOffersSource(getAppManager()), vending.cacheEntries)
            vending.config = PeriodicRefresher(vending.resolver)
            vending.getConfig().subscribe(VendingRefreshLogger.INSTANCE, VendingErrorLogger.INSTANCE)
        }
    }

    class InitDebugTask : Empty()

    /** Starts tracking the activities, and with them the application's foreground state and the user's session. */
    class InitStateTask : Task() {
        override fun execute() {
            val lifecycle = AppLifecycle()
            AppManager.lifecycle = lifecycle
            getAppManager().registerActivityLifecycleCallbacks(lifecycle.callbacks)
            // Each return to the foreground starts a new session once the last one has run its length.
            lifecycle.addListener(object : app.session.AppLifecycleListener {
                override fun onForeground(firstForeground: Boolean, restored: Boolean) {
                    app.session.SessionManager.getInstance().startNewSession()
                }

                override fun onBackground(rotating: Boolean) {}
            })
        }
    }

    class InitTrackingTask : Empty()

    class InitFlagsOverrideTask : Empty()

    /** Loads the client config (the backend's, else the saved or built-in one) and waits for it. */
    class InitRemoteConfigTask : Task() {
        override fun execute() {
            val loaded = java.util.concurrent.CountDownLatch(1)
            ClientConfig.getInstance().initialize(getAppManager(), object : ClientConfig.Callback {
                override fun onCompleted() = loaded.countDown()
                override fun onError(error: Throwable) = loaded.countDown()
            })
            loaded.await(30, java.util.concurrent.TimeUnit.SECONDS)
            // The config's session lengths, where SessionManager reads them (the preferences).
            for (key in listOf("mobile_session_length_minutes", "tv_session_length_minutes")) {
                ClientConfig.getInstance().get(key)?.let { app.guide.ui.PreferenceStore.getInstance().editor.putInt(key, ClientConfig.getInstance().getInt(key)).apply() }
            }
            // The remote dictionary the config names, over the app's strings, before any screen shows them.
            app.dictionary.StringDictionary.getInstance().loadRemoteDictionary(getAppManager(), app.dictionary.LanguageResolver())
                .await(30, java.util.concurrent.TimeUnit.SECONDS)
        }
    }

    class InitDeviceManager : Empty()

    /** Loads the guide's lineup once the user is logged in, for the screens that use it before the guide opens. */
    class InitEpgTask : Task() {
        override fun execute() {
            val api = AppManager.dependencies as AppComponent2.ApiComponent
            api.getLoginController().registerListener(object : com.symerex.client.connect.core.login.LoginListener {
                override fun onLoggedIn() { api.getEpgManager().loadChannels().subscribeOn(rx.schedulers.Schedulers.io()).onErrorResumeNext(rx.Observable.empty()).subscribe() }
            })
        }
    }

    class InitGuideTask : Empty()

    /** Opens the recording hub's store, hands it the recording service (the guide API) and makes the quota state. */
    class InitRecordingTask : Task() {
        override fun execute() {
            val api = AppManager.dependencies as AppComponent2.ApiComponent
            RecordingManager.init(getAppManager(), RecordingApi(api.getGuideApi(), api.getAuthController(), api.getProfileManager()))
            // The app's quota state, which handles the hub's quota changes from now on.
            api.getRecordingQuotaState()
            // The account's recordings are loaded into the store once the user is logged in.
            api.getLoginController().registerListener(object : com.symerex.client.connect.core.login.LoginListener {
                override fun onLoggedIn() { RecordingManager.refresh().subscribeOn(rx.schedulers.Schedulers.io()).onErrorComplete().subscribe() }
            })
        }
    }

    class InitDownloadTask : Empty()

    class InitCleanupTask : Empty()

    /** Sets up the start-up sequence that the splash screen waits for (createAsyncWorker). */
    class InitWorkerTask : Task() {
        override fun execute() {
            AppManager.lifecycle.sequence = AppStartupSequence(object : SequenceProvider {}, SchedulerProvider())
        }
    }

    /** Tells the registered app extensions that the application is created. */
    class InitLastTask : Task() {
        override fun execute() {
            AppExtensionRegistry.onCreate(getAppManager())
            // Every start-up task has run: the start-up sequence's waiters go on.
            AppStartupAction(2, AppManager.lifecycle.sequence).call()
        }
    }
}
