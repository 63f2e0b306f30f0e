/*
 * Runs once an alert dialog appears. It tints the system title dividers and, for deep-link alerts
 * under the config flag, restyles all three buttons with scale animations on focus change and
 * focuses the positive one. It then notifies the alert's own show listener and every registered
 * shown listener, and records a screen view.
 */
package app.alert2

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import app.content.util.ContentUtils
import app.core.analytics.ScreenViewTracker
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager

class AlertShowListener(
    val manager: AlertManager2,

    val activity: Activity,
    val dialog: AlertDialog,
    val alert: BaseAlert,
    val screenName: String
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        val sysContent: View? = this.dialog.findViewById(activity.resources.getIdentifier("parentPanel", "id", "android"))
        manager.highlightView(activity, "titleDivider")
        manager.highlightView(activity, "titleDividerTop")
        if (alert.fromDeeplink && AppManager.isConfigFlagSet()) {
            val applicationContext: Context = activity.applicationContext
            val buttonPositive = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            val buttonNegative = this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            val buttonNeutral = this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL)

            ContentUtils.applyDialogButtonMargins(buttonPositive)
            ContentUtils.applyDialogButtonMargins(buttonNegative)
            ContentUtils.applyDialogButtonMargins(buttonNeutral)
            buttonPositive.setBackgroundResource(R.drawable.btn)
            buttonNegative.setBackgroundResource(R.drawable.btn)
            buttonNeutral.setBackgroundResource(R.drawable.btn)

            val scaleUpListener: Animation = AnimationUtils.loadAnimation(applicationContext,
                    R.anim.scale_up_alert_button_animation)
            // With fill enabled and fillAfter set, a button keeps its scaled size after the
            // animation ends instead of snapping back.
            scaleUpListener.fillAfter = true
            scaleUpListener.setFillEnabled(true)
            val scaleDownListener: Animation = AnimationUtils.loadAnimation(applicationContext,
                    R.anim.scale_down_alert_button_animation)
            scaleDownListener.fillAfter = true
            scaleDownListener.setFillEnabled(true)
            // A single focus listener built from both animations is shared by all three buttons.
            val fmListener = FocusAnimationListener(scaleUpListener, scaleDownListener)
            buttonPositive.setOnFocusChangeListener(fmListener)
            buttonNegative.setOnFocusChangeListener(fmListener)
            buttonNeutral.setOnFocusChangeListener(fmListener)
            buttonPositive.requestFocus()
        }

        // Applies to every alert under the config flag, not only deep-link ones; the null check
        // covers a missing positive button.
        if (AppManager.isConfigFlagSet()) {
            val defaultButton = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            defaultButton?.requestFocus()
        }

        // The alert's own listener runs before the shared listeners registered on AlertManager2.
        alert.showListener?.onShow(this.dialog)
        for (listener in AlertManager2.shownListeners) {
            listener.alertShown(this.dialog)
        }
        // screenName holds the text built by show, title and message joined by a slash, so title
        // "Error" and message "No network" are tracked as "Error/No network".
        ScreenViewTracker.trackScreenView(screenName)
    }
}
