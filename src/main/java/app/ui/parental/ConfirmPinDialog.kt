/*
 * Second step of PIN creation: the user re-enters the PIN chosen earlier, and only an exact match
 * is sent to the use case's confirmPin. A mismatch shows an alert whose dismissal, through
 * ConfirmPinDismissListener, calls onDialogDismissed, which re-shows the overlay manager's dialog.
 * The close button and back press take that same path instead of cancelling. When the use case
 * reports onPinUpdated, the success alert's button clears the overlay dialog and opens the
 * parental-control deep link.
 */
package app.ui.parental

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.di.AppComponent2
import app.guide.ui.ContentUtils
import app.alert2.BaseAlert
import app.alert2.InfoAlert
import app.overlay.InfoOverlayManager
import app.deeplink.DeepLinks
import app.deeplink.Navigator2
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager

class ConfirmPinDialog(activity: Activity, createdPin: String) :
    PinBaseDialog(activity) {
    
    private val createdPin = createdPin
    private val hostActivity = activity

    override fun checkPin(pin: String) {
        ContentUtils.hideKeyboard(pinEntryView)
        // This is plain string equality, so a PIN that differs in length or in any digit never
        // reaches the server.
        if (createdPin == pin) {
            subscription = parentalControlsUseCase.confirmPin(pin)
        } else {
            val listener = ConfirmPinDismissListener(this)
            val infoAlert = InfoAlert.Builder().
                setTitleId(R.string.pin_mismatch_title).
                setMessageId(R.string.pin_mismatch_alert_message).
                setCloseButtonVisible(false)
            infoAlert.isFromDeeplink = true
            infoAlert.dismissListener = listener
            infoAlert.show(hostActivity)
        }
    }

    /**
     * Replaces the base cancel() so that closing returns to the overlay manager's dialog.
     */
    override fun setupCloseButton() {
        closeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onDialogDismissed()
            }
        })
    }

    override fun onDialogDismissed() {
        InfoOverlayManager.INSTANCE.showDialog(hostActivity)
    }

    /**
     * Unlike the base version, this neither unsubscribes nor cancels; it only re-shows the overlay
     * dialog.
     */
    override fun onBackPressed() {
        onDialogDismissed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pin_confirm_dialog)
        initViews()
        val sharedStore = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore
        parentalCheckTitleTextView.contentDescription =
                sharedStore.getText(R.string.confirm_pin_title) +
                        " " + sharedStore.getText(R.string.accessibility_heading)
    }

    override fun onPinUpdated() {
        val listener = object : BaseAlert.ButtonClickListener {
            override fun onDialogButtonClicked(which: Int) {
                // The overlay dialog is dismissed first, then the parental-control URL is opened
                // from the host activity.
                InfoOverlayManager.INSTANCE.dismissDialog()
                Navigator2.openUrl(hostActivity, DeepLinks.getParentalControlUrl())
            }
        }
        val infoAlert = InfoAlert.Builder().
            setTitleId(R.string.pin_updated_title).
            setMessageId(R.string.pin_updated_alert_message).
            setCloseButtonVisible(false)
        infoAlert.isFromDeeplink = true
        infoAlert.buttonListener = listener
        infoAlert.show(hostActivity)
    }

    override fun getScreenName(): String {
        return "Confirm PIN"
    }
}
