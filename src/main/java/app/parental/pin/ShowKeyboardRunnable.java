/*
 * Asks the InputMethodManager, fetched by the "input_method" service name, to show the soft
 * keyboard for the PIN view's input field with no flags.
 */
package app.parental.pin;

import android.view.inputmethod.InputMethodManager;

import com.symerex.client.connect.core.parental.CustomPinEditTextView;

public final class ShowKeyboardRunnable implements Runnable {

    public final CustomPinEditTextView pinView;

    @Override
    public final void run() {
        ((InputMethodManager) this.pinView.getContext().getSystemService("input_method")).showSoftInput(this.pinView.inputField, 0);
    }

    public ShowKeyboardRunnable(CustomPinEditTextView customPinEditTextView) {
        this.pinView = customPinEditTextView;
    }
}
