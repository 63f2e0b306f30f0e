package app.client.tv.connect.core.widget;

import android.content.DialogInterface;
import android.view.View;

import app.ui.widget.PopupState;

/**
 * A popup's button: tells the listener which of the dialog's buttons was pressed, then closes the
 * popup.
 */
public class PopupClickListener implements View.OnClickListener {
    public final PopupState popup;
    public final DialogInterface.OnClickListener listener;
    public final int buttonId;
    public final int which;

    public PopupClickListener(PopupState popup, DialogInterface.OnClickListener listener, int buttonId, int which) {
        this.popup = popup;
        this.listener = listener;
        this.buttonId = buttonId;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(popup.dialog, which);
        }
        popup.dismiss();
    }
}
