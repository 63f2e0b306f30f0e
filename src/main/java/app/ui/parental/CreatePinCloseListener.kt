/*
 * Close-button handler that cancels the create-PIN dialog it was built with.
 */
package app.ui.parental

import android.view.View

class CreatePinCloseListener(val dialog: CreatePinDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.cancel()
    }
}
