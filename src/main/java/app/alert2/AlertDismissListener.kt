/*
 * Runs when an alert dialog closes, however it was closed. It clears the showing flag, runs the
 * alert's dismiss callback and, for fatal alerts, broadcasts an app-close intent. It then starts
 * the next pending alert and unregisters the progress listeners.
 */
package app.alert2

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.analytics.ScreenViewTracker
import app.core.logging.Logger2
import app.guide.ui.ContentUtils
import com.symerex.client.connect.core.log.event.payload.ContentInfo

class AlertDismissListener(
    val manager: AlertManager2,

    val alert: BaseAlert,
    val activity: Activity,
    val contentInfo: ContentInfo,
    val screenName: String
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        AlertState.showing = false
        // dismissDialog turns this flag off, so dismissals it triggers skip both the callback and
        // the close broadcast.
        if (AlertState.isDismissEnabled) {
            val callback: DialogInterface.OnDismissListener? = alert.dismissListener
            callback?.onDismiss(dialog)
        }
        if (alert.fatal && AlertState.isDismissEnabled) {
            val appClosing = Intent("com.symerex.mobiconnect.CLOSE_APP")
            LocalBroadcastManager.getInstance(activity).sendBroadcast(appClosing)
        }
        // start the next dialog
        if (!manager.pendingAlert.isEmpty()) {
            manager.handler.postDelayed(object : Runnable {
                override fun run() {
                    AlertManager.getInstance().enqueue(manager.pendingAlert.poll())
                }
            }, 250)
        }
        manager.releaseListeners()
        // Restores the logging context that show saved before swapping in an empty one for the
        // alert's lifetime.
        Logger2.getInstance().contentInfo = contentInfo
        ScreenViewTracker.trackScreenView(screenName)
        activity.applicationContext
        val tag = ContentUtils.TAG
    }
}
