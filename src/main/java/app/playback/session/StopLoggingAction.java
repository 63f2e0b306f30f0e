/*
 * Adds a "stopped existing playback" split to the given TimingLogger when run as an Rx Action0,
 * and does nothing when the logger is null.
 */
package app.playback.session;

import android.util.TimingLogger;

public final class StopLoggingAction implements rx.functions.Action0 {

    public final TimingLogger timingLogger;

    public StopLoggingAction(TimingLogger timingLogger) {
        this.timingLogger = timingLogger;
    }

    @Override
    public final void call() {
        if (timingLogger != null)
            timingLogger.addSplit("stopped existing playback");
    }
}
