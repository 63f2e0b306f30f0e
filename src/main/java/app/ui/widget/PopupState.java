package app.ui.widget;

import android.app.Dialog;

/**
 * One popup dialog and whether it is on screen; the popup listeners keep the flag in step with
 * the dialog.
 */
public class PopupState {
    public Dialog dialog;
    public boolean showing;

    /** True from the dialog's show until it is dismissed. */
    public boolean isShowing() {
        return showing || (dialog != null && dialog.isShowing());
    }

    public void dismiss() {
        if (dialog != null && isShowing()) {
            dialog.dismiss();
        }
    }
}
