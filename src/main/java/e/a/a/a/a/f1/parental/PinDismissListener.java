/*
 * Installed by PinEnteredListener on the PIN mismatch alert. When that alert is dismissed, it
 * replaces the confirm screen with a fresh CreatePinFragment, so the whole PIN must be entered
 * again.
 */
package e.a.a.a.a.f1.parental;

import android.content.DialogInterface;

import app.tvcontroller.MainUiController;
import app.tv.fragments.UiFragmentInterface;

public final class PinDismissListener implements DialogInterface.OnDismissListener {
    public final ConfirmPinFragment pinFragment;

    public PinDismissListener(ConfirmPinFragment pinFragment) {
        this.pinFragment = pinFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        UiFragmentInterface uiFragmentInterface = this.pinFragment.uiFragmentInterface;
        CreatePinFragment fragment = new CreatePinFragment();
        ((MainUiController)uiFragmentInterface).replaceUiFragment(fragment);
    }
}
