package app.ui.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's plain dialog: PIN dialogs, overlays and option dialogs build on it. A dialog that is
 * tracked as a screen names itself through getScreenName().
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    /** The name the dialog is tracked under when it shows; empty for an untracked dialog. */
    public String getScreenName() {
        return "";
    }
}
