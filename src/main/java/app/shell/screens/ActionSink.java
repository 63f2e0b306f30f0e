package app.shell.screens;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.ui.alert.ErrorType;

import app.alert2.ErrorAlert;
import app.core.logging.Logger2;

/** Takes the dismissal of an error the splash showed; the splash itself goes on as it was. */
public final class ActionSink implements ErrorAlert.DismissCallback {
    public static final ActionSink INSTANCE = new ActionSink();

    @Override
    public void onUserDismissedError(ErrorType code) {
        Logger2.getInstance().log(SplashFragment.TAG, EventConstants.LogLevel.DEBUG,
                "Splash error dismissed: {}", code);
    }
}
