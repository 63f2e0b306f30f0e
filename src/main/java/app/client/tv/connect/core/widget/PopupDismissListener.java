/*
 * A dialog dismiss callback that keeps the shared PopupState's showing flag in step with the
 * dialog; PopupShowListener sets the same flag back to true.
 */
package app.client.tv.connect.core.widget;

import android.content.DialogInterface;

import app.ui.widget.PopupState;
import rx.functions.Action0;

/** Marks the popup gone, then runs the popup's dismiss action. */
public class PopupDismissListener implements DialogInterface.OnDismissListener {
    public final PopupState popup;
    public final Action0 action;

    public PopupDismissListener(PopupState popup, Action0 action) {
        this.popup = popup;
        this.action = action;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared before the action runs, so an action that reads showing already sees the popup
        // closed.
        popup.showing = false;
        if (action != null) {
            action.call();
        }
    }
}
