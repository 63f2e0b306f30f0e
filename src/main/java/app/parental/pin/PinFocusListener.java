/*
 * Mirrors focus changes of the PIN input field onto its digit boxes, puts the cursor after the
 * typed text, then forwards the event to any registered focus listener.
 */
package app.parental.pin;

import android.view.View;

import com.symerex.client.connect.core.parental.CustomPinEditTextView;

public class PinFocusListener implements View.OnFocusChangeListener {
    public final CustomPinEditTextView pinView;

    public PinFocusListener(CustomPinEditTextView customPinEditTextView) {
        this.pinView = customPinEditTextView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int length = this.pinView.inputField.getText().length();
        for (int i = 0; i < this.pinView.digits; i++) {
            // Losing focus deselects every box. With focus, accentType 1 selects all boxes, while
            // accentType 2 selects only the box at index length, or the last box when the PIN is
            // full (4 digits, 2 typed: box 2).
            this.pinView.getChildAt(i).setSelected(hasFocus && ((this.pinView.accentType == 1) || ((this.pinView.accentType == 2) && (i == length || (i == this.pinView.digits - 1 && length == this.pinView.digits)))));
        }
        this.pinView.inputField.setSelection(length);

        if (this.pinView.focusChangeListener != null) {
            this.pinView.focusChangeListener.onFocusChange(this.pinView.inputField, hasFocus);
        }
    }
}
