/*
 * Dismisses the dialog and clears the shared showing flag and dialog reference before telling the
 * alert's button listener, if any, which button was clicked.
 */
package app.alert2

import android.content.DialogInterface

class AlertClickListener(
    val manager: AlertManager2,

    val listener: BaseAlert.ButtonClickListener?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        AlertState.showing = false
        AlertState.dialog = null
        if (listener != null) {
            var button: Int = -1
            // Only the three standard button constants pass through; other values keep the
            // default.
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> button = DialogInterface.BUTTON_POSITIVE
                DialogInterface.BUTTON_NEGATIVE -> button = DialogInterface.BUTTON_NEGATIVE
                DialogInterface.BUTTON_NEUTRAL -> button = DialogInterface.BUTTON_NEUTRAL
            }
            listener.onDialogButtonClicked(button)
        }
    }
}
