package app.tv.client.shell.core.widget;

import android.app.Dialog;
import android.view.View;

/** The filter dialog's cancel button: the dialog closes and the choices made in it are dropped. */
public final class FilterCancelListener implements View.OnClickListener {
    public final Dialog dialog;

    public FilterCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
