/*
 * First step of PIN creation. It finds its own views instead of using PinBaseDialog, so no use
 * case or server call happens here. CreatePinSubmitListener hands the entered PIN to a new
 * ConfirmPinDialog, the close button cancels, and tapping the entry field reopens the keyboard. A
 * screen view is tracked on each start.
 */
package app.ui.parental

import android.app.Activity
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import app.core.analytics.ScreenViewTracker
import app.di.AppComponent2
import app.ui.widget.BaseDialog
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.parental.CustomPinEditTextView

class CreatePinDialog(activity: Activity) : BaseDialog(activity) {

    /**
     * Public so that CreatePinSubmitListener can pass it to the confirm dialog.
     */
    val activity = activity
    lateinit var pinEntryView: CustomPinEditTextView
    lateinit var closeButton: ImageButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pin_create_dialog)
        val checkTitle = findViewById<TextView>(R.id.parental_check_title)
        val sharedStore = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore
        checkTitle.contentDescription =
                sharedStore.getText(R.string.create_new_pin_title) +
                        " " + sharedStore.getText(R.string.accessibility_heading)
        pinEntryView = findViewById(R.id.pin_enforcement_overlay_txt)
        closeButton = findViewById(R.id.close_parental_control)
        pinEntryView.setOnClickListener(CreatePinEntryClickListener(this))
        closeButton.setOnClickListener(CreatePinCloseListener(this))
        pinEntryView.setOnPinEnteredListener(CreatePinSubmitListener(this))
    }

    override fun onStart() {
        super.onStart()
        ScreenViewTracker.trackScreenView(screenName)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The keyboard is requested on every gain of focus, not only the first, so it returns
        // whenever the dialog regains focus.
        if (hasFocus) {
            pinEntryView.showKeyboard()
        }
    }

    override fun getScreenName(): String {
        return "Create PIN"
    }
}
