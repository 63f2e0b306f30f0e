package app.playback.session;

import android.util.TimingLogger;

/**
 * Marks in the timing log that the player started.
 */
public final class TimingSplitAction implements rx.functions.Action0 {
    public final TimingLogger timingLogger;

    public TimingSplitAction(TimingLogger timingLogger) {
        this.timingLogger = timingLogger;
    }

    @Override
    public void call() {
        if (timingLogger != null) {
            timingLogger.addSplit("player started");
        }
    }
}
