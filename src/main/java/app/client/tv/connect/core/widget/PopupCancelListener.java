package app.client.tv.connect.core.widget;

import android.content.DialogInterface;

import app.ui.widget.PopupState;
import rx.functions.Action0;

/** Runs the popup's cancel action when the user backs out of it. */
public class PopupCancelListener implements DialogInterface.OnCancelListener {
    public final PopupState popup;
    public final Action0 action;

    public PopupCancelListener(PopupState popup, Action0 action) {
        this.popup = popup;
        this.action = action;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (action != null) {
            action.call();
        }
    }
}
