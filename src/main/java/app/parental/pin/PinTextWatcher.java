/*
 * Keeps the digit boxes of a CustomPinEditTextView in step with its input field. After each edit
 * it shows a newly typed digit, later swaps that digit for the mask, clears boxes on deletion,
 * refreshes the selection accent, and reports the PIN once every digit is entered. lastLength,
 * stored on the view between calls, tells typing apart from deleting.
 */
package app.parental.pin;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.symerex.client.connect.core.parental.CustomPinEditTextView;

import app.tvcontroller.StringUtils;

public class PinTextWatcher implements TextWatcher {
    public final CustomPinEditTextView  pinView;

    public PinTextWatcher(CustomPinEditTextView customPinEditTextView) {
        this.pinView = customPinEditTextView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        final int length = editable.length();

        // Show the character in our TextViews as the user types
        for (int i = length - 1; i < this.pinView.digits; i++) {
            if (length > 0 && length > i) {
                // only the newly typed character is shown
                if (length > this.pinView.lastLength) {
                    final TextView digitView = (TextView)this.pinView.getChildAt(i);
                    digitView.setText(String.valueOf(editable.charAt(i)));
                    // After 400 milliseconds the typed digit is replaced by the placeholder text.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The box is masked only if the mask is non-empty and the box still
                            // has text, so a box cleared by a deletion within the 400 ms stays
                            // empty.
                            if (pinView.mask != null
                                    && pinView.mask.length() > 0
                                    && StringUtils.isNotEmpty(digitView.getText())) {
                                digitView.setText(pinView.mask);
                            }
                        }
                    }, 400);
                }
            } else {
                // Deleting backward, clear the character.
                int index = (i > 0) ? i : 0; // never go below zero
                final TextView t1 = (TextView)this.pinView.getChildAt(index);
                t1.setText("");
            }
            if (this.pinView.inputField.hasFocus()) {
                final View v2 = this.pinView.getChildAt((i > 0) ? i : 0);
                v2.setSelected(
                        this.pinView.accentType == 1 || (this.pinView.accentType == 2 && (i == length
                                || i == this.pinView.digits - 1
                                && length == this.pinView.digits)));
            }
        }

        // If pinCompletedListener is registered and we have entered the full number of digits.
        if (length == this.pinView.digits) {
            // Fires on every edit that leaves exactly digits characters, not only the first such
            // edit.
            if (this.pinView.onPinEnteredListener != null) {
                this.pinView.onPinEnteredListener.onPinEntered(editable.toString());
            }
        }
        // Stored last, because the loop above compares against the previous length.
        this.pinView.lastLength = length;
    }

}
