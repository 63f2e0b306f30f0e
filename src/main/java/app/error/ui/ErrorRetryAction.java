package app.error.ui;

import android.content.DialogInterface;

import app.alert2.BaseAlert;

/**
 * The buttons of a retry dialog: "try again" (the negative button of ErrorDialogBuilder) retries,
 * any other button cancels.
 */
public final class ErrorRetryAction implements BaseAlert.ButtonClickListener {
    public final ErrorAlert.ErrorDialogListener listener;

    public ErrorRetryAction(final ErrorAlert.ErrorDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDialogButtonClicked(final int whichButton) {
        if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
            listener.onRetry();
        } else {
            listener.onCancel();
        }
    }
}
