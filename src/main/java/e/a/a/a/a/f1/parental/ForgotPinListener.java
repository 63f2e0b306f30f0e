package e.a.a.a.a.f1.parental;

import android.content.DialogInterface;

/** The "forgot PIN" alert is gone: focus goes back to the option that opened it. */
public final class ForgotPinListener implements DialogInterface.OnDismissListener {
    public final ParentalControlOptionsFragment fragment;

    public ForgotPinListener(ParentalControlOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (fragment.forgotPinView != null) {
            fragment.forgotPinView.requestFocus();
        }
    }
}
