/*
 * Checks the re-entered PIN against the first entry that CreatePinFragment stored under pinAdded.
 * A match goes to the use case's confirmPin. A mismatch shows an alert, and dismissing it restarts
 * at PIN creation through PinDismissListener.
 */
package e.a.a.a.a.f1.parental;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.parental.CustomPinEditTextView;

import app.alert2.AlertBuilder;
import app.alert2.InfoAlert;
import app.guide.ui.ContentUtils;

public final class PinEnteredListener implements CustomPinEditTextView.OnPinEnteredListener {
    public final ConfirmPinFragment confirmFragment;

    public PinEnteredListener(ConfirmPinFragment confirmPinFragment) {
        this.confirmFragment = confirmPinFragment;
    }

    @Override
    public final void onPinEntered(String pin) {
        // Requires an arguments bundle that holds pinAdded. The comparison is an exact string
        // match, so 1234 against 1243 shows the mismatch alert.
        ConfirmPinFragment fragment = this.confirmFragment;
        ContentUtils.hideKeyboard(fragment.pinEntryView);
        ContentUtils.hideKeyboard(fragment.pinEntryView);
        // The confirmation must match the PIN entered on the previous screen
        if (fragment.getArguments().getCharSequence("pinAdded").toString().equals(pin.toString())) {
            fragment.parentalControlsUseCase.confirmPin(pin);
        } else {
            PinDismissListener dismissListener = new PinDismissListener(fragment);
            AlertBuilder builder = new InfoAlert.Builder();
            builder.titleId = R.string.pin_mismatch_title;
            builder.messageId = R.string.pin_mismatch_alert_message;
            builder.fromDeeplink = true;
            builder.dismissListener = dismissListener;
            builder.show(fragment.getActivity());
        }
    }
}
