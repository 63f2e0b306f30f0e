/*
 * Asks for the PIN to switch parental controls on or off, with the title and description chosen
 * from the repository's current enabled state. The PIN and togglePinCallback go to the use case's
 * togglePin. Closing by the button or by back press cancels the dialog and then runs the callback,
 * so the caller learns of the exit too. When PIN entry is cancelled, the overlay manager's dialog
 * is dismissed.
 */
package app.ui.parental

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.di.AppComponent2
import app.overlay.InfoOverlayManager
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import rx.functions.Action0

class TogglePinDialog(activity: Activity, togglePinCallback: Action0) :
        PinBaseDialog(activity) {
    
    val togglePinCallback = togglePinCallback
    lateinit var txtParentalCheckDesc: TextView

    override fun checkPin(pin: String) {
        subscription = parentalControlsUseCase.togglePin(pin, togglePinCallback)
    }

    /**
     * Runs the base wiring first, then finds the description view in the same layout.
     */
    override fun initViews() {
        super.initViews()
        txtParentalCheckDesc = findViewById<TextView>(R.id.parental_check_desc)
    }

    override fun setupCloseButton() {
        closeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                cancel()
                togglePinCallback.call()
            }
        })
    }

    override fun onPinEntryCancelled() {
        InfoOverlayManager.INSTANCE.dismissDialog()
    }

    override fun onBackPressed() {
        // The base call unsubscribes and cancels before the callback runs.
        super.onBackPressed()
        togglePinCallback.call()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pin_toggle_dialog)
        initViews()
        // When controls are already enabled, both prompts offer disabling; otherwise they offer
        // enabling.
        val enablePrompt: Boolean = parentalControlsUseCase.repository.isParentalControlEnabled
        val sharedStore = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore
        parentalCheckTitleTextView.setText(
                sharedStore.getText(if (enablePrompt)
                    R.string.disable_parental_controls_title
                else
                    R.string.enable_parental_controls_title))
        txtParentalCheckDesc.setText(
                sharedStore.getText(if (enablePrompt)
                    R.string.disable_parental_controls_description
                else
                    R.string.enable_parental_controls_description))
        // Built from the text just set, so the spoken title matches the chosen enable or disable
        // wording.
        parentalCheckTitleTextView.contentDescription =
                parentalCheckTitleTextView.text.toString() +
                        " " + sharedStore.getText(R.string.accessibility_heading)
        txtParentalCheckDesc.contentDescription = txtParentalCheckDesc.text
    }

    override fun getScreenName(): String {
        return "Toggle Parental Controls"
    }
}
