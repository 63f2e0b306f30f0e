package app.shell.screens;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.alert2.ErrorAlert;
import app.core.logging.Logger2;
import rx.functions.Action1;

/**
 * The app's startup sequence failed under the splash: the failure is logged and shown, and the
 * splash drops its subscription so that its next resume runs the sequence again.
 */
public final class ErrorAction implements Action1<Throwable> {
    public final SplashFragment splash;

    public ErrorAction(SplashFragment splash) {
        this.splash = splash;
    }

    @Override
    public void call(Throwable error) {
        Logger2.getInstance().log(SplashFragment.TAG, EventConstants.LogLevel.ERROR,
                "Splash Fragment - Startup Sequence failed: {}", error.getMessage());
        splash.clearSubscription();
        if (splash.getActivity() != null) {
            ((ErrorAlert) new ErrorAlert.Builder(error).build()).showError(splash.getActivity(), ActionSink.INSTANCE);
        }
    }
}
