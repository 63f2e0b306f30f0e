package com.symerex.client.connect.core.login

import android.app.Activity
import app.core.logging.Logger2
import app.flags.overrides.PrefOverrides
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.itv.tv.platform.R
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import rx.Completable
import rx.Single
import java.lang.reflect.Proxy

private const val TAG = "SmartLockStore"

private val noOpProxy = Proxy.newProxyInstance(
            SmartLockStore::class.java.classLoader,
            arrayOf(SmartLockStore::class.java)
        ) { _, method, _ ->
            when (method?.returnType) {
                Single::class.java -> Single.error<Any>(Exception("No Op. Google Play Services Unavailable"))
                Completable::class.java -> Completable.complete()
                else -> null
            }
        } as SmartLockStore

/**
 * forceEnableSaveDialog asks the Credentials API to show its save prompt even where it would
 * otherwise be suppressed.
 */
private fun createCredentialsClientOptions() = CredentialsOptions.Builder().forceEnableSaveDialog().build()

/**
 * Entry point for [SmartLockStore]. This function will do all necessary checks
 * as well as the object creation for it. A no-op store is returned when SmartLock
 * is disabled by preference or Google Play Services is unavailable.
 *
 * @param activity used for its application context and passed to the created store
 * @param apiAvailability used to check to see if Google Play Services is available.
 * @param client used to access SmartLock
 * @param credentialBuilder Creates the [Credential] object
 */
@JvmOverloads
fun getSmartLockStore(
    activity: Activity,
    apiAvailability: GoogleApiAvailability = GoogleApiAvailability.getInstance(),
    client: CredentialsClient = Credentials.getClient(activity, createCredentialsClientOptions()),
    credentialBuilder: (username: String, password: String) -> Credential = { username: String, password: String ->
        Credential.Builder(username).setPassword(password).build()
    }
): SmartLockStore = activity.takeIf {
    // Compared with != true, so a null or false preference override both leave SmartLock enabled.
    PrefOverrides.applyBoolean(R.string.pref_disable_smartlock) != true
}?.takeIf {
    // Only ConnectionResult.SUCCESS counts; any other status, including an update being required,
    // falls back to the no-op store.
    apiAvailability.isGooglePlayServicesAvailable(activity.applicationContext) == ConnectionResult.SUCCESS
}?.run {
    Logger2.getInstance().log(TAG, LogLevel.DEBUG, "Google play services available")
    SmartLockStoreImpl(this, client, credentialBuilder)
} ?: run {
    // This line is also reached when the preference disables SmartLock, so the message can be
    // misleading in that case.
    Logger2.getInstance().log(TAG, LogLevel.DEBUG, "Google play services NOT available")
    noOpProxy
}
