/*
 * Tapping the PIN field shows the keyboard again.
 */
package app.ui.parental

import android.view.View

class CreatePinEntryClickListener(val dialog: CreatePinDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.pinEntryView.showKeyboard()
    }
}
