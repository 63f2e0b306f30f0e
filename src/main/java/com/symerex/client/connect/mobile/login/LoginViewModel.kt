/*
 * Holds the state and rules behind the login screen. It fetches saved smart lock credentials and
 * reports them through a listener, and it chooses the username to prefill. It also exposes the
 * provider flags and checks the entered credentials. Smart lock results go to whichever listener
 * is set when they arrive on the main thread; if no listener is set, they are dropped.
 */
package com.symerex.client.connect.mobile.login

import android.app.Activity
import android.content.Intent
import app.core.logging.Logger2
import app.guide.ui.PreferenceStore as SharedPrefsManager
import app.selection.VidManager
import app.tvcontroller.StringUtils
import com.symerex.client.connect.core.featureflags.FeatureFlags
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import com.symerex.client.connect.core.login.UserCredentials
import com.symerex.client.connect.core.login.getSmartLockStore
import rx.SingleSubscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.internal.subscriptions.Unsubscribed

class LoginViewModel constructor(
    val shouldShowForgotPw: Boolean,
    val shouldForgotPwBeClickable: Boolean
) {
    private var intentEmail: String? = null
    var listener: Listener? = null
    /**
     * A retrieval can start only while this is null.
     */
    private var authTask: Any? = null
    /**
     * Starting from an already-unsubscribed value makes the first isUnsubscribed check pass
     * without a null test.
     */
    private var mCredentialFetchSubscription: Subscription = Unsubscribed.INSTANCE

    /**
     * Returned by validateUsernamePasswordRules; each value names the first rule that failed.
     */
    enum class UsernamePasswordState {
        VALID,
        EMPTY_USERNAME,
        EMPTY_PASSWORD,
        PASSWORD_TOO_SHORT,
        EMPTY_USERNAME_AND_PASSWORD
    }

    interface Listener {
        /**
         * Called when the LoginViewModel successfully retrieves the smart lock
         * credentials.
         *
         * @param username the username
         * @param password the password
         */
        fun onRetrievedSmartLockCredentials(username: String, password: String)

        /**
         * Called when the LoginViewModel fails to retrieve smart lock credentials.
         *
         * @param throwable cause of the failure
         */
        fun onFailedToRetrieveSmartLockCredentials(throwable: Throwable)
    }

    /**
     * Starts retrieving the smart lock credentials.
     *
     * @return true if the retrieval was started
     */
    fun retrieveCredentialsFromSmartLock(activity: Activity): Boolean {
        // Only one retrieval runs at a time, so a call made during a fetch returns false and
        // starts nothing.
        if (mCredentialFetchSubscription.isUnsubscribed && authTask == null) {
            log("Attempting to retrieve smart lock credentials....")
             val store = getSmartLockStore(activity)
             mCredentialFetchSubscription = store
                 .retrieve()
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(object : SingleSubscriber<UserCredentials>() {
                     override fun onSuccess(usernameAndPassword: UserCredentials) {
                         log("Successfully retrieved smart lock credentials!")
                         listener?.onRetrievedSmartLockCredentials(
                             usernameAndPassword.username,
                             usernameAndPassword.password ?: ""
                         )
                         // Unsubscribing after either outcome marks the fetch as finished, so a
                         // later call can start a new retrieval.
                         unsubscribe()
                     }

                     override fun onError(error: Throwable) {
                         log("Failed to retrieve smart lock credentials: $error")
                         listener?.onFailedToRetrieveSmartLockCredentials(error)
                         unsubscribe()
                     }
                 })
            return true
        } else {
            return false
        }
    }

    private fun log(msg: String) {
        Logger2.getInstance().log("LoginViewModel", LogLevel.DEBUG, msg)
    }

    /**
     * Takes the e-mail extra of the given intent as the username to show.
     * @param intent the intent
     */
    fun setIntent(intent: Intent?) {
        // A null intent or a missing extra leaves intentEmail null, so getUsername falls back to
        // the stored name.
        intentEmail = intent?.getStringExtra("com.example.android.authenticatordemo.extra.EMAIL")
    }

    /**
     * The intent email wins even when it is blank; otherwise the last logged-in name is used when
     * it is not blank, else "".
     */
    fun getUsername(): String {
        intentEmail?.let {
            return it
        }
        val sharedPrefsManager = SharedPrefsManager.getInstance()
        val lastLoggedUserName = sharedPrefsManager.lastLoggedUserName
        return if (StringUtils.isNotBlank(lastLoggedUserName)) {
            lastLoggedUserName
        } else ""
    }

    fun getProviderName(): String = VidManager.getInstance().displayName

    fun supportsMultiVid(): Boolean {
        return FeatureFlags.isMultiVidEnabled()
    }

    /**
     * This and showChangeProviderInfo both need multi-vid, and they split on login: changing is
     * offered when logged out, the info when logged in.
     */
    fun showChangeProvider(): Boolean {
        return FeatureFlags.isMultiVidEnabled() && !SharedPrefsManager.getInstance().isLoggedIn
    }

    fun showChangeProviderInfo(): Boolean {
        return FeatureFlags.isMultiVidEnabled() && SharedPrefsManager.getInstance().isLoggedIn
    }

    /**
     * Validates user credentials against a set of rules.
     *
     * @return the current state
     */
    fun validateUsernamePasswordRules(username: String, password: String): UsernamePasswordState {
        // The checks are ordered so that two empty fields give EMPTY_USERNAME_AND_PASSWORD rather
        // than EMPTY_USERNAME. For example, ("bob", "abc") gives PASSWORD_TOO_SHORT and ("bob",
        // "abcd") gives VALID. Whitespace counts as content.
        return if (username.isEmpty() && password.isEmpty()) {
            UsernamePasswordState.EMPTY_USERNAME_AND_PASSWORD
        } else if (username.isEmpty()) {
            UsernamePasswordState.EMPTY_USERNAME
        } else if (password.isEmpty()) {
            UsernamePasswordState.EMPTY_PASSWORD
        } else if (password.length < 4) {
            UsernamePasswordState.PASSWORD_TOO_SHORT
        } else {
            UsernamePasswordState.VALID
        }
    }
}
