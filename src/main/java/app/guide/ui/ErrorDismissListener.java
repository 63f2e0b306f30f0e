/*
 * Dismiss callback for error alerts. It runs an optional routine, resets the app lifecycle
 * sequence and then broadcasts for the app to close.
 */
package app.guide.ui;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.util.NetworkManager;

import app.alert2.ErrorAlert;

public final class ErrorDismissListener implements ErrorAlert.DismissCallback {

    public final Runnable callback;

    public ErrorDismissListener(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public final void onUserDismissedError(ErrorType errorType) {
        Runnable runnable = callback;
        String tag = NetworkManager.TAG;

        // The callback may be null; when present it runs before the reset and the close broadcast.
        if (runnable != null) {
            runnable.run();
        }
        AppManager.lifecycle.sequence.reset();
        ContentUtils.sendCloseAppBroadcast();
    }
}
