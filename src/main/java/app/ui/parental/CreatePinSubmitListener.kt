/*
 * Moves from creation to confirmation. It hides the keyboard and builds a ConfirmPinDialog that
 * carries the entered PIN. It then dismisses the overlay manager's current dialog and stores a
 * weak reference to the new one before showing it.
 */
package app.ui.parental

import android.app.Dialog
import app.guide.ui.ContentUtils
import app.overlay.InfoOverlayManager
import com.symerex.client.connect.core.parental.CustomPinEditTextView
import java.lang.ref.WeakReference

class CreatePinSubmitListener(val dialog: CreatePinDialog) : CustomPinEditTextView.OnPinEnteredListener {

    override fun onPinEntered(pin: String) {
        ContentUtils.hideKeyboard(dialog.pinEntryView)
        val activity = dialog.activity
        val confirmDialog = ConfirmPinDialog(activity, pin)
        InfoOverlayManager.INSTANCE.dismissDialog()
        InfoOverlayManager.INSTANCE.dialogRef = WeakReference<Dialog?>(confirmDialog)
        confirmDialog.show()
    }
}
