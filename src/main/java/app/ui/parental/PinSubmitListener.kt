/*
 * Hides the keyboard and passes the entered PIN to the dialog's checkPin, turning a null PIN into
 * an empty string.
 */
package app.ui.parental

import app.guide.ui.ContentUtils
import com.symerex.client.connect.core.parental.CustomPinEditTextView

class PinSubmitListener(val dialog: PinBaseDialog) : CustomPinEditTextView.OnPinEnteredListener {

    override fun onPinEntered(pin: String?) {
        ContentUtils.hideKeyboard(dialog.pinEntryView)
        dialog.checkPin(pin ?: "")
    }
}
