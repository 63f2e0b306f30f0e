package app.detail.child;

import app.alert2.ErrorAlert.DismissCallback;

import com.symerex.client.connect.core.ui.alert.ErrorType;

/**
 * Closes the child screen when the user dismisses an error alert, whatever the error type;
 * ChildModuleActivity hands it out through getOnErrorListener.
 */
public final class ErrorDismissListener implements DismissCallback {

    public final ChildModuleActivity activity;

    public ErrorDismissListener(ChildModuleActivity childModuleActivity) {
        this.activity = childModuleActivity;
    }

    @Override
    public final void onUserDismissedError(ErrorType errorType) {
        this.activity.finish();
    }
}
