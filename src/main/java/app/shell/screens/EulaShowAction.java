package app.shell.screens;

import app.core.analytics.ScreenViewTracker;
import rx.functions.Action0;

/** Logs the EULA overlay's screen view once it is on screen. */
public final class EulaShowAction implements Action0 {
    public static final EulaShowAction INSTANCE = new EulaShowAction();

    @Override
    public void call() {
        ScreenViewTracker.trackScreenView("EULA Overlay");
    }
}
