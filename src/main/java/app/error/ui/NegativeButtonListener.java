/*
 * Dialog button listener that runs the callback only for the negative button. Any other button id,
 * or a null callback, does nothing.
 */
package app.error.ui;

import android.content.DialogInterface;

import app.alert2.BaseAlert;
import rx.functions.Action0;

public final class NegativeButtonListener implements BaseAlert.ButtonClickListener {
    public final Action0 callback;

    public NegativeButtonListener(Action0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onDialogButtonClicked(int whichButton) {
        Action0 cb = callback;
        if (whichButton == DialogInterface.BUTTON_NEGATIVE && cb != null) {
            cb.call();
        }
    }
}
