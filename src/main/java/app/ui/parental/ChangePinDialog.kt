/*
 * Collects a PIN in the change-PIN layout and hands it to the use case's changePin, keeping the
 * returned subscription so the base dialog's back press can unsubscribe it. When the dialog
 * reports dismissal, the overlay manager's dialog is shown again on the host activity.
 */
package app.ui.parental

import android.app.Activity
import android.os.Bundle
import app.di.AppComponent2
import app.overlay.InfoOverlayManager
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager

class ChangePinDialog(activity: Activity) : PinBaseDialog(activity) {

    private val hostActivity = activity

    override fun checkPin(pin: String) {
        subscription = parentalControlsUseCase.changePin(pin)
    }

    override fun onDialogDismissed() {
        InfoOverlayManager.INSTANCE.showDialog(hostActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pin_change_dialog)
        initViews()
        // The spoken title joins the change-PIN title and the heading label with one space.
        val sharedStore = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore
        parentalCheckTitleTextView.contentDescription =
                sharedStore.getText(R.string.change_pin_title) +
                        " " + sharedStore.getText(R.string.accessibility_heading)
    }

    override fun getScreenName(): String {
        return "Change PIN"
    }
}
