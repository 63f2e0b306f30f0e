/*
 * Blocks the calling thread until the login screen reports validated credentials or a cancel, and
 * returns the credentials or null. A local receiver is registered before LoginActivity starts, and
 * a one-count latch makes the caller wait for the first matching broadcast. The caller must not be
 * the main thread, because it blocks while local broadcasts are delivered on the main thread.
 */
package com.symerex.client.connect.mobile.login

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.logging.Logger2
import com.symerex.client.auth.data.AuthenticationInfo
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import java.util.concurrent.CountDownLatch

private const val TAG = "UserCredentialsPrompter"


fun promptForUserCredentials(context: Context, activity: Activity): AuthenticationInfo? {
    val intentFilter = IntentFilter().apply {
        addAction("symerex.intent.action.CREDENTIALS_VALIDATED")
        addAction("symerex.intent.action.LOGIN_SCREEN_CANCELLED")
    }

    val loginScreenLatch = CountDownLatch(1)
    // A one-slot array lets the receiver hand its result to the waiting thread.
    val authInfoContainer = arrayOfNulls<AuthenticationInfo>(1)
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("symerex.intent.action.CREDENTIALS_VALIDATED" == intent.action) {
                authInfoContainer[0] = intent.getParcelableExtra("symerex.intent.extra.AUTH_INFO")
            }
            // Either action releases the latch; after a cancel the slot stays null, so null is
            // returned.
            loginScreenLatch.countDown()
        }
    }
    // Registering before the activity starts means a quick result cannot be missed.
    LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter)

    // Start the LoginActivity on the UI thread.
    activity.runOnUiThread {
        Logger2.getInstance().log(TAG, LogLevel.INFO, "Starting login activity")
        activity.startActivity(Intent(context, LoginActivity::class.java))
    }

    try {
        loginScreenLatch.await()
    } catch (e: InterruptedException) {
        Logger2.getInstance().log(TAG, LogLevel.ERROR, "got interrupted exception waiting for login")
        return null
    } finally {
        // The receiver is removed in finally, whether the wait ends normally or by interruption.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }

    return authInfoContainer[0]
}
