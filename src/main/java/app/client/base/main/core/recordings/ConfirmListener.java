package app.client.base.main.core.recordings;

import android.content.DialogInterface;

import app.alert2.BaseAlert;

import rx.functions.Action0;

/**
 * A confirm alert's buttons: the positive one runs the confirmed action, the others nothing.
 */
public final class ConfirmListener implements BaseAlert.ButtonClickListener {
    public final Action0 onConfirm;

    public ConfirmListener(Action0 onConfirm) {
        this.onConfirm = onConfirm;
    }

    @Override
    public void onDialogButtonClicked(int id) {
        if (id == DialogInterface.BUTTON_POSITIVE) {
            onConfirm.call();
        }
    }
}
