package app.privacy;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import rx.functions.Action0;

/**
 * Runs after the sign-out from the settings screen; the login listeners have already been told
 * that the user is logged out and take the app to its signed-out state.
 */
public final class LogoutCompleteAction implements Action0 {
    public final SettingsMenuFragment fragment;

    public LogoutCompleteAction(SettingsMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call() {
        Logger2.getInstance().log("SettingsMenuFragment", EventConstants.LogLevel.INFO, "Sign out complete");
    }
}
