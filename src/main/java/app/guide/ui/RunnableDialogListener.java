/*
 * Alert button listener that runs its callback only for the positive button; other buttons, or a
 * null callback, do nothing.
 */
package app.guide.ui;

import android.app.AlertDialog;

import app.alert2.BaseAlert;

public final class RunnableDialogListener implements BaseAlert.ButtonClickListener {
    public final Runnable callback;

    public RunnableDialogListener(Runnable toRun) {
        callback = toRun;
    }

    @Override
    public final void onDialogButtonClicked(int buttonClicked) {
        if (buttonClicked == AlertDialog.BUTTON_POSITIVE) {
            if (callback != null) {
                callback.run();
            }
        }

    }
}
