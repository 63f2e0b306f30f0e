/*
 * Forwards a dialog's dismissal to the ErrorAlert's DismissCallback with that alert's error type;
 * showError installs it only when that callback is set.
 */
package app.alert2;

import android.content.DialogInterface;

public final class ErrorDismissListener implements DialogInterface.OnDismissListener {
    public final ErrorAlert errorAlert;

    public ErrorDismissListener(ErrorAlert alert) {
        this.errorAlert = alert;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        errorAlert.dismissListener3.onUserDismissedError(errorAlert.errorType);
    }
}
