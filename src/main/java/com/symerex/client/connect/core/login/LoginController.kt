package com.symerex.client.connect.core.login

import android.os.Handler
import android.os.Looper
import app.device.DeviceManager
import app.core.logging.Logger2
import app.dictionary.StringDictionary
import app.launch.AppLaunchTask
import app.launch.tasks.DefaultTaskBuilder
import app.main.login.LoginStarter
import com.symerex.client.auth.AuthController
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.log.event.EventConstants
import rx.Single
import rx.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors

/**
 * Logs the user in and out. A login first uses the stored tokens; without them it asks the
 * application for credentials (its login screen) and stores the authentication it returns.
 * Listeners and callbacks are told on the main thread.
 */
class LoginController(
        val authController: AuthController,
        val profileManager: ProfileManager,
        val deviceManager: DeviceManager,
        val dictionary: StringDictionary
) {
    private val listeners = CopyOnWriteArraySet<LoginListener>()
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    var loginStatus: LoginStatus = LoginStatus.LoggedOut
        private set

    /** True while the tokens are being switched to another profile. */
    @Volatile
    var switchingProfiles: Boolean = false
        private set

    fun registerListener(listener: LoginListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: LoginListener) {
        listeners.remove(listener)
    }

    /** Logs in with the stored tokens, or else through the login screen. */
    @JvmOverloads
    fun tryToLogin(callback: ((LoginStatus) -> Unit)? = null) = login(false, callback)

    /** Logs in through the login screen, whatever tokens are stored. */
    @JvmOverloads
    fun forceInteractiveLogin(callback: ((LoginStatus) -> Unit)? = null) = login(true, callback)

    private fun login(interactive: Boolean, callback: ((LoginStatus) -> Unit)?) {
        executor.execute {
            val status = if (!interactive && authController.isAuthenticated()) {
                LoginStatus.LoggedIn
            } else {
                val authInfo = (AppManager.appContext as AppManager).getAuthenticationInfo()
                if (authInfo != null && authController.saveAuthentication(authInfo, System.currentTimeMillis())) {
                    LoginStatus.LoggedIn
                } else {
                    loginStatus
                }
            }
            publish(if (status == LoginStatus.LoggedIn) loggedInStatus() else status, callback)
        }
    }

    /** Clears the stored tokens and tells the listeners, then calls [callback]. */
    fun logUserOut(callback: () -> Unit) {
        executor.execute {
            authController.clearAuthentication()
            mainHandler.post {
                setStatus(LoginStatus.LoggedOut)
                callback()
            }
        }
    }

    /**
     * Switches the tokens to the profile [profileId]; emits LoggedIn once they are switched, or
     * fails.
     */
    fun switchActiveProfile(profileId: String, isRestrictedProfileMode: Boolean): Single<LoginStatus> =
            Single.fromCallable {
                switchingProfiles = true
                try {
                    val from = profileManager.getActiveProfileId()
                    val result = authController.switchProfiles(from, profileId)
                    if (!result.isSuccess) {
                        throw IllegalStateException("Could not switch to profile $profileId")
                    }
                    runLoginSequence(profileId)
                } finally {
                    switchingProfiles = false
                }
            }.subscribeOn(Schedulers.from(executor))

    /** The status once logged in: LoggedIn when the login sequence ends, else the status so far. */
    private fun loggedInStatus(): LoginStatus =
            try {
                runLoginSequence(null)
            } catch (e: RuntimeException) {
                Logger2.getInstance().log(LoginSequenceBuilder.TAG, EventConstants.LogLevel.ERROR, "Login sequence failed: {}", e.message)
                loginStatus
            }

    /**
     * The login sequence, run once the tokens are stored: it loads the account's profiles with
     * [profileId] active (the tokens' own profile when null), and ends with LoggedIn.
     */
    private fun runLoginSequence(profileId: String?): LoginStatus {
        val context = AppManager.appContext
        val tasks = DefaultTaskBuilder()
                .addAll(ProfileManager.InitAndFetchProfilesTask(profileManager, context, profileId))
                .addAll(AppLaunchTask(context, authController, Logger2.getInstance()))
                .build()
        @Suppress("UNCHECKED_CAST")
        val sequence = LoginStarter(tasks, context) as Single.OnSubscribe<LoginStatus>
        return Single.create(sequence).toBlocking().value()
    }

    private fun publish(status: LoginStatus, callback: ((LoginStatus) -> Unit)?) {
        mainHandler.post {
            setStatus(status)
            callback?.invoke(status)
        }
    }

    private fun setStatus(status: LoginStatus) {
        val changed = status != loginStatus
        loginStatus = status
        if (!changed) return
        listeners.forEach {
            if (status == LoginStatus.LoggedIn) it.onLoggedIn() else it.onLoggedOut()
        }
    }
}
