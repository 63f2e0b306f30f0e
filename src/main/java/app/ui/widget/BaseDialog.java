package app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * The app's plain dialog: PIN dialogs, overlays and option dialogs build on it. A dialog that is
 * tracked as a screen names itself through getScreenName().
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    /** Dialog's own lookup, typed for the caller; null when the layout lacks the id. */
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    /** The name the dialog is tracked under when it shows; empty for an untracked dialog. */
    public String getScreenName() {
        return "";
    }
}
