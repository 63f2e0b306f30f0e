/*
 * Forwards a dialog cancel to the alert's own cancel listener when it has one; otherwise nothing
 * happens.
 */
package app.alert2

import android.content.DialogInterface

class AlertCancelListener(
    val alert: BaseAlert
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        val listener: DialogInterface.OnCancelListener? = alert.cancelListener
        if (listener != null) {
            listener.onCancel(dialog)
        }
    }
}
