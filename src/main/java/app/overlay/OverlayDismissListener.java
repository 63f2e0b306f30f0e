/*
 * Tells the owner the action finished, passing false and 0, whenever the dialog is dismissed,
 * whatever caused the dismissal.
 */
package app.overlay;

import android.content.DialogInterface;

import app.core.recordings.ActionCallback;

public final class OverlayDismissListener implements DialogInterface.OnDismissListener {
    public final ActionCallback owner;

    public OverlayDismissListener(ActionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.onActionComplete(false, 0);
    }
}
