/*
 * Dismiss listener for the legal menu's invalid-URL alert. It clears the about option's selected
 * state and does nothing if the fragment no longer has a view.
 */
package app.privacy.dns

import android.content.DialogInterface

import com.itv.tv.platform.R
import com.symerex.client.connect.core.ui.AnimatedTextView

class NielsenDismissListener(val fragment: LegalMenuFragment) : DialogInterface.OnDismissListener{
    override fun onDismiss(dialogInterface: DialogInterface?) {
        fragment.view?.findViewById<AnimatedTextView?>(R.id.tv_legal_menu_option_about_nielsen)?.isSelected =
            false
    }
}
