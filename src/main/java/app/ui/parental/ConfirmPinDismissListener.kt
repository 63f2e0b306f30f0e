/*
 * Forwards an alert's dismissal to the confirm dialog's onDialogDismissed; ConfirmPinDialog
 * attaches it to the alert it shows after a PIN mismatch.
 */
package app.ui.parental

import android.content.DialogInterface

class ConfirmPinDismissListener(val confirmDialog: ConfirmPinDialog) : DialogInterface.OnDismissListener {
    
    override fun onDismiss(dialog: DialogInterface) {
        confirmDialog.onDialogDismissed()
    }
}
