/*
 * A dialog show callback that sets the shared PopupState's showing flag, the counterpart of
 * PopupDismissListener, which clears it again.
 */
package app.client.tv.connect.core.widget;

import android.content.DialogInterface;

import app.ui.widget.PopupState;
import rx.functions.Action0;

/** Marks the popup shown, then runs the popup's show action. */
public class PopupShowListener implements DialogInterface.OnShowListener {
    public final PopupState popup;
    public final Action0 action;

    public PopupShowListener(PopupState popup, Action0 action) {
        this.popup = popup;
        this.action = action;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Set before the action runs, so the action already sees the popup as showing; with a null
        // action only the flag changes.
        popup.showing = true;
        if (action != null) {
            action.call();
        }
    }
}
