/*
 * Shows the parental-control options: a switch showing whether the active profile's account has
 * parental control enabled, plus text buttons to change a PIN or handle a forgotten one. Tapping
 * the switch opens a TogglePinDialog, which becomes the single dialog tracked by
 * InfoOverlayManager. The dialog's callback then sets the switch again from the stored profile
 * flag, not from the tap. Both PIN buttons share one listener class that picks its action from an
 * integer code given when it is created.
 */
package com.symerex.client.connect.mobile.parental

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import app.content.util.ContentUtils
import app.di.AppComponent2
import app.shell.screens.BaseFragment
import app.overlay.InfoOverlayManager
import app.ui.parental.ChangePinDialog
import app.ui.parental.TogglePinDialog
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import rx.functions.Action0
import java.lang.ref.WeakReference

class ParentalControlOptionFragment : BaseFragment() {

    companion object {
        @JvmField
        val INITIAL_STATE = 0
    }

    /**
     * Holds the fragment and the switch so that the dialog callback created on each tap can reach
     * both later.
     */
    private class RestrictSwitchListener(
        val fragment: ParentalControlOptionFragment,
        val restrictSwitch: Switch
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            val dialog = TogglePinDialog(fragment.requireActivity(),
                SwitchRefreshCallback(
                    this
                )
            )
            // Replace the dialog tracked by the overlay manager before showing the new one
            InfoOverlayManager.INSTANCE.dismissDialog()
            InfoOverlayManager.INSTANCE.dialogRef = WeakReference(dialog)
            dialog.show()
        }

        /**
         * When TogglePinDialog invokes this Action0, the switch is set from the profile's stored
         * flag, whatever the switch showed after the tap.
         */
        private class SwitchRefreshCallback(private val listener: RestrictSwitchListener) :
            Action0 {
            override fun call() {
                val fragment = listener.fragment
                fragment.refreshSwitch(listener.restrictSwitch)
            }
        }
    }

    /**
     * Gets the profile manager by casting AppManager.dependencies to ApiComponent, which throws
     * ClassCastException if the graph is another type. With no active profile, the switch keeps
     * its current state.
     */
    fun refreshSwitch(s: Switch) {
        val profileManager =
            (AppManager.dependencies as AppComponent2.ApiComponent).profileManager
        val profile = profileManager.getActiveProfile()
        if (profile != null) {
            s.isChecked =
                profile.account.parental_control_enabled
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_parental_control_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view is looked up as a plain View and then cast, so a layout whose element has
        // another type fails here with ClassCastException.
        val restrictMatureContentSwitch = view.findViewById<View>(R.id
            .restricted_mature_content_switch) as Switch
        val changePinButton = view.findViewById<View>(R.id.change_pin_txt) as TextView
        val forgotPinButton = view.findViewById<View>(R.id.forgot_pin_txt) as TextView

        restrictMatureContentSwitch.text =
            (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore.getText(
                R.string.restrict_content_text
            )
        // The initial state is set before the click listener is attached, so only user taps reach
        // the listener.
        refreshSwitch(restrictMatureContentSwitch)
        restrictMatureContentSwitch.setOnClickListener(
            RestrictSwitchListener(this, restrictMatureContentSwitch)
        )
        // The codes 0 and 1 must match the branches in ParentalControlClickListener.onClick: 0
        // opens the change-PIN dialog and 1 shows the forgot-PIN alert.
        changePinButton.setOnClickListener(ParentalControlClickListener(0, this))
        forgotPinButton.setOnClickListener(ParentalControlClickListener(1, this))
    }

    override fun getScreenName(): String {
        return "Parental Controls"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Intentionally a no-op: this screen handles no actions.
     */
    override fun handleAction(action: String) {
    }

    internal class ParentalControlClickListener(
        private val action: Int,
        private val fragment: ParentalControlOptionFragment
    ) :
        View.OnClickListener {

        override fun onClick(v: View) {
            // Any code other than 0 or 1 falls into the empty else branch and does nothing.
            when (action) {
                0 -> {
                    val dialog = ChangePinDialog(fragment.requireActivity())
                    InfoOverlayManager.INSTANCE.dismissDialog()
                    InfoOverlayManager.INSTANCE.dialogRef = WeakReference(dialog)
                    dialog.show()
                }
                1 -> {
                    // The alert is shown without a callback, so this fragment does nothing when it
                    // closes and does not refresh the switch.
                    val callback = null
                    ContentUtils.showForgotPinAlert(fragment.requireActivity(), callback)
                }
                else -> {
                }
            }
        }
    }
}
