package app.ui.widget;

import android.app.Dialog;

/**
 * One popup dialog and whether it is on screen; the popup listeners keep the flag in step with
 * the dialog.
 */
public class PopupState {
    public Dialog dialog;
    public boolean showing;

    public void dismiss() {
        if (dialog != null && showing) {
            dialog.dismiss();
        }
    }
}
