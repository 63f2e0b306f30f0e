/*
 * Shows alert dialogs one at a time, with the shared AlertState object recording whether one is up
 * and which. show resolves the texts, builds the dialog and attaches click, cancel, show and
 * dismiss listeners. The dismiss listener later clears the showing flag and hands the next alert
 * from pendingAlert on. Without an activity, alerts go to AlertManager's enqueue instead.
 * dismissDialog closes the dialog on lifecycle and network events with the alert's own dismiss
 * callback disabled.
 */
package app.alert2

import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import app.core.logging.Logger2
import app.dictionary.StringDictionary
import app.guide.ui.ContentUtils
import app.session.AppLifecycleListener
import app.tvcontroller.StringUtils
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.connect.core.log.event.payload.ContentInfo
import com.symerex.client.connect.core.util.DeviceType
import com.symerex.client.connect.core.util.LimitedQueue
import com.symerex.client.connect.core.util.NetworkManager
import java.util.Queue

class AlertManager2 : AlertHost {
    /**
     * Main-thread handler; show reposts itself here when called off the UI thread, and the dismiss
     * listener schedules the next pending alert on it.
     */
    val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Alerts waiting while another dialog is up, created with a limit of one and taken one at a
     * time by the dismiss listener.
     */
    val pendingAlert: Queue<BaseAlert> = LimitedQueue<BaseAlert>(1)

    companion object {
        val instance: AlertManager2? = null

        // Notified by AlertShowListener each time any dialog is shown; it lives in the companion,
        // so it is shared by all instances.
        val shownListeners: MutableList<AlertShownListener> = ArrayList()
    }

    /**
     * Looks up a view id by name among the platform's resources and tints that view in the current
     * dialog; nothing happens when no dialog is set or the view is absent.
     */
    fun highlightView(activity: Activity, viewName: String) {
        val viewId: Int = activity.resources.getIdentifier(viewName, "id", "android")
        val divider: View? = AlertState.dialog?.findViewById(viewId)
        if (divider != null) {
            divider.setBackgroundColor(ContentUtils.getColorCompat(activity, R.color.highlight))
        }
    }

    override fun show(alert: BaseAlert, activity: Activity?) {
        // Without an activity the alert is enqueued, unless one is already showing and this alert
        // does not allow others; then its callback runs and it is dropped.
        if (activity == null) {
            if (alert.allowMultipleAlerts || !AlertState.showing) {
                AlertManager.getInstance().enqueue(alert)
            } else {
                alert.callback?.onCallback()
                Logger2.getInstance().log("Alert", EventConstants.LogLevel.DEBUG, "Dialog already showing, ignoring new alert: " + alert)
            }
            return
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Not on UI thread - post to handler to marshall onto the UI thread.
            handler.post(object : Runnable {
                override fun run() {
                    show(alert, activity)
                }
            })
            return
        }
        // A multi-alert arriving while one is up waits in pendingAlert; a single-only one falls to
        // the final else.
        if (!activity.isDestroyed && AlertState.showing && alert.allowMultipleAlerts) {
            // Display one alert at a time - queue the current dialog.
            pendingAlert.add(alert)
            Logger2.getInstance().log("Alert", EventConstants.LogLevel.DEBUG, "Dialog is already shown, queuing new dialog: " + this)
            return
        }
        if (!activity.isDestroyed && !AlertState.showing) {
            AlertState.showing = true
            AlertState.isDismissEnabled = true
            var message = alert.message
            // An id of -1 means no resource id, so the literal text stays; otherwise the
            // dictionary text replaces it.
            if (alert.messageId != -1) {
                message = StringDictionary.getInstance().getText(alert.messageId)
            }
            var title = alert.title
            if (alert.titleId != -1) {
                title = StringDictionary.getInstance().getText(alert.titleId)
            }
            // The code goes under the message, or under the title when there is no message;
            // message "Try again" with code "E7" becomes "Try again\nE7".
            if (StringUtils.isNotEmpty(message) && StringUtils.isNotEmpty(alert.code)) {
                message += "\n" + alert.code
            } else if (StringUtils.isNotEmpty(title) && StringUtils.isNotEmpty(alert.code)) {
                title += "\n" + alert.code
            }
            if (StringUtils.isNotEmpty(message) && AppManager.isConfigFlagSet()) {
                message += "\n"
            }
            val alertText = "$title/$message"
            val builder: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.FlavoredDialogTheme)
                    .setTitle(title)
                    .setMessage(message)
            var icon: View? = null
            if (alert.iconId != -1) {
                icon = LayoutInflater.from(activity).inflate(alert.iconId, null)
            }
            if (icon != null) {
                builder.setView(icon)
            }
            // One click listener serves every button, and buttons whose text id is -1 are left
            // off.
            val listener = AlertClickListener(this, alert.buttonListener)
            val dictionary: StringDictionary = StringDictionary.getInstance()
            if (alert.positiveButtonTextId != -1) {
                builder.setPositiveButton(dictionary.getText(alert.positiveButtonTextId), listener)
            }
            if (alert.neutralButtonTextId != -1) {
                builder.setNeutralButton(dictionary.getText(alert.neutralButtonTextId), listener)
            }
            if (alert.negativeButtonTextId != -1) {
                builder.setNegativeButton(dictionary.getText(alert.negativeButtonTextId), listener)
            }
            // Progress alerts close when the app returns to the foreground or the network
            // reconnects; the listeners are kept in AlertState so releaseListeners can remove
            // them.
            if (alert.isShowProgress) {
                val foregroundListener = AlertForegroundListener(this)
                AlertState.backgroundListener = foregroundListener
                AppManager.lifecycle.addListener(foregroundListener)
                val restoreListener = NetworkRestoreListener(this)
                AlertState.networkListener = restoreListener
                NetworkManager.getInstance().listeners.add(restoreListener)
            }
            var keepOpenDialog: AlertDialog? = null
            // Only a real move to background closes this dialog, not a rotation; it calls the
            // alert's dismiss callback directly because dismissDialog disables the dismiss
            // listener's call.
            if (alert.isKeepOpenOnRotation) {
                val listener = object : AppLifecycleListener {
                    override fun onBackground(isRotating: Boolean) {
                        if (isRotating) {
                            return
                        }
                        // Already closed another way; only unregister.
                        if (keepOpenDialog?.isShowing != true) {
                            AppManager.lifecycle.removeListener(this)
                            return
                        }
                        val dismissListener = alert.dismissListener
                        if (dismissListener != null) {
                            val shownDialog = AlertState.dialog
                            if (shownDialog != null) {
                                dismissListener.onDismiss(shownDialog)
                            }
                        }
                        dismissDialog()
                        AppManager.lifecycle.removeListener(this)
                    }

                    override fun onForeground(isFirstForegrounded: Boolean, isRecreated: Boolean) {
                    }
                }
                AppManager.lifecycle.addListener(listener)
            }
            // Screen name and content info are captured for the dismiss listener, and the content
            // info is emptied while the alert is up.
            val screenName: String = Logger2.getInstance().screenInfo.ScreenName
            val contentInfo: ContentInfo = Logger2.getInstance().contentInfo
            Logger2.getInstance().contentInfo = ContentInfo()
            builder.setOnDismissListener(AlertDismissListener(this, alert, activity, contentInfo, screenName))
            val dialog: AlertDialog = builder.create()
            AlertState.dialog = dialog
            keepOpenDialog = dialog
            // Fatal alerts can never be cancelled; touching outside cancels only when the alert is
            // cancelable and shows a close button.
            val cancelable = !alert.fatal && alert.isCancelable
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(cancelable && alert.isShowCloseButton)
            if (alert.isCancelable) {
                dialog.setOnCancelListener(AlertCancelListener(alert))
            }
            dialog.setOnShowListener(AlertShowListener(this, activity, dialog, alert, alertText))
            // The activity is checked again just before showing; if it is gone, the showing flag
            // and dialog set above are reset.
            if (!activity.isDestroyed) {
                AlertState.dialog?.show()
                // The debug overlay gets the title and message, except on the excluded device
                // type; alert.title is overwritten with its resolved text here.
                if (AppManager.coreController.getDebugOverlay().isEnabled() && AppManager.getDeviceType() !== DeviceType.FIRE_TV) {
                    alert.title = alert.resolveText(alert.title, alert.titleId)
                    val overlay = (if (StringUtils.isNotEmpty(alert.title)) alert.title + "\n" else "") + (if (StringUtils.isNotEmpty(alert.message)) alert.message else "")
                    AppManager.coreController.getDebugOverlay().setOverlayText(overlay)
                }
            } else {
                // make sure to reset our dialog manager state back to defaults
                AlertState.showing = false
                AlertState.dialog = null
            }
        } else {
            // Reached when the activity is destroyed or a single-only alert arrives while another
            // is up; the alert's callback runs and it is dropped.
            alert.callback?.onCallback()
            Logger2.getInstance().log("Alert", EventConstants.LogLevel.DEBUG, "Dialog is already shown, ignoring new dialog: " + this)
        }
    }

    /**
     * Turns off the alert's dismiss callback and fatal-close broadcast before dismissing;
     * isDismissEnabled becomes true again only on the next show.
     */
    fun dismissDialog() {
        if (AlertState.dialog != null) {
            val wasShowing = AlertState.dialog!!.isShowing
        }
        AlertState.isDismissEnabled = false
        releaseListeners()
        AlertState.dialog?.dismiss()
    }

    /**
     * Unregisters the progress alert's lifecycle and network listeners and clears their slots;
     * calling it again does nothing more.
     */
    fun releaseListeners() {
        val backgroundListener = AlertState.backgroundListener
        if (backgroundListener != null) {
            AppManager.lifecycle.removeListener(backgroundListener)
        }
        AlertState.backgroundListener = null
        val networkListener = AlertState.networkListener
        if (networkListener != null) {
            NetworkManager.getInstance().listeners.remove(networkListener)
        }
        AlertState.networkListener = null
    }
}
