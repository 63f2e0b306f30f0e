package app.details.network;

import android.app.Activity;
import android.content.DialogInterface;

import app.alert2.ErrorAlert.DismissCallback;

import com.symerex.client.connect.core.ui.alert.ErrorType;

/**
 * Dismissing a details screen's load-failure alert closes the screen, as it has nothing to show.
 * Serves both as the dialog's dismiss listener and as the error alert's dismiss callback.
 */
public final class ErrorDismissListener implements DialogInterface.OnDismissListener, DismissCallback {

    public final Activity activity;

    public ErrorDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }

    @Override
    public void onUserDismissedError(ErrorType errorType) {
        activity.finish();
    }
}
