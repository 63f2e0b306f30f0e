/*
 * Handles activity events on behalf of a screen: it turns certain activity results into local
 * broadcasts, forwards refresh broadcasts to the screen, and manages the screen's alert
 * subscription. The screen object must also be an Activity, because the delegate casts it to one
 * when it is constructed. Register and unregister the refresh receiver in pairs; unregistering
 * twice is tolerated. Each call to subscribeToEvents replaces the previous alert subscriber.
 */
package com.symerex.client.connect.core

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.client.shared.core.base.FpIdLifecycle
import app.content.util.ScreenEventListener
import app.core.logging.Logger2
import app.alert2.AlertManager
import app.alert2.BaseAlert
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import rx.Subscriber

/**
 * Class CoreActivityDelegate is responsible to create delegate for activity events
 */
class CoreActivityDelegate(private val coreActivity: ScreenEventListener) {

    private val logTag = CoreActivityDelegate::class.java.simpleName
    /**
     * Throws ClassCastException at construction if the listener is not an Activity.
     */
    val activity: Activity = coreActivity as Activity

    private var subscription: Subscriber<BaseAlert>? = null

    init {
        Handler(activity.mainLooper)
    }

    /** System Event Handlers  */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any request code other than the two handled below is ignored.
        when (requestCode) {
            9000 -> {
                Logger2.getInstance().log(logTag, LogLevel.DEBUG, "GooglePlayServices result code:$resultCode intent:$data")
                // A local broadcast with no extras, so receivers learn only that a result arrived.
                val intent = Intent("com.symerex.mobiconnect.PLAY_SERVICES_STATUS_UPDATE")
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
            }
            30586 -> {
                Logger2.getInstance().log(logTag, LogLevel.DEBUG, "Location Settings Request result code:" + resultCode)
                val locationSettingsIntent = Intent("com.symerex.mobiconnect.LOCATION_SETTINGS_STATUS_UPDATE")
                // The result code travels as an extra stored under the same string as the action.
                locationSettingsIntent.putExtra("com.symerex.mobiconnect.LOCATION_SETTINGS_STATUS_UPDATE", resultCode)
                LocalBroadcastManager.getInstance(activity).sendBroadcast(locationSettingsIntent)
            }
        }
    }

    /** Broadcast receivers  */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger2.getInstance().log(logTag, LogLevel.DEBUG, "Received Intent: " + intent.action)

            // Passes only the action string, so the screen tells the two registered actions apart
            // by it.
            coreActivity.onRefreshAction(intent.action)
        }
    }

    /**
     * Listens for subscription changes and UI refresh requests through local broadcasts within the
     * app only.
     */
    fun registerRefreshReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.symerex.vending.SUBSCRIPTION_CHANGED")
        filter.addAction("com.symerex.mobiconnect.REFRESH_UI")
        LocalBroadcastManager.getInstance(activity).registerReceiver(refreshReceiver, filter)
    }

    fun unregisterRefreshReceiver() {
        // The receiver throws IllegalArgumentException when it is not registered, and this catch
        // turns a repeated unregister into a debug log.
        try {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(refreshReceiver)
        } catch (iae: IllegalArgumentException) {
            Logger2.getInstance().log(logTag, LogLevel.DEBUG, "RefreshReceiver is already unregistered")
        }

    }

    /** Alert Subscription  */
    fun subscribeToEvents() {
        // The previous subscriber is unsubscribed first so that repeated calls do not leave
        // several subscribers receiving the same alerts.
        subscription?.unsubscribe()

        subscription = null

        subscription = FpIdLifecycle(this)

        AlertManager.getInstance().subscribe(subscription)

        // The screen view is logged only after the new subscriber has been handed to AlertManager.
        coreActivity.logScreenView()
    }

}
