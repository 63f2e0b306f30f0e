/*
 * Types hardware digit keys into the keypad's pin view, acting only on key release.
 */
package e.a.a.a.a.f1.parental;

import android.view.KeyEvent;
import android.view.View;

public class NumericKeyListener implements View.OnKeyListener {
    public final Keypad keypad;

    public NumericKeyListener(Keypad keypad) {
        this.keypad = keypad;
    }


    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                // The digit is the offset from KEYCODE_0, so KEYCODE_5 gives 5, and the numpad
                // range works the same way. Other keys and key-down events return false, leaving
                // them to other handlers.
                keypad.pinView.setText(keypad.pinView.getText() + String.valueOf(keyCode - KeyEvent.KEYCODE_0));
                return true;
            } else if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
                keypad.pinView.setText(keypad.pinView.getText() + String.valueOf(keyCode - KeyEvent.KEYCODE_NUMPAD_0));
                return true;
            }
        }
        return false;
    }
}
