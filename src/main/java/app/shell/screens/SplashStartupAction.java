/*
 * Completion callback for the splash screen's startup sequence. It logs a debug line that includes
 * this action's toString, tells the startup listener the sequence is done, and then clears the
 * splash fragment's subscription.
 */
package app.shell.screens;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.content.util.StartupListener;
import app.core.logging.Logger2;

public class SplashStartupAction implements rx.functions.Action0 {
    public final SplashFragment splash;
    public final StartupListener startupSequence;

    public SplashStartupAction(SplashFragment splash, StartupListener startupSequence) {
        this.splash = splash;
        this.startupSequence = startupSequence;
    }

    @Override
    public void call() {
        String TAG = SplashFragment.TAG;
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Splash Fragment - Startup Sequence Completed  this: " + this);
        startupSequence.onStartupSequenceDone();
        splash.clearSubscription();
    }
}
