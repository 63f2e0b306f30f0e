/*
 * Adds a last split to the session's timing log and writes the whole log out; with a null logger
 * the action does nothing.
 */
package app.playback.session;

import android.util.TimingLogger;

/**
 * Once playback started, the session's timing log is written out.
 */
public final class PlaybackStartAction implements rx.functions.Action0 {
    public final MediaSessionController session;
    public final TimingLogger timingLogger;

    public PlaybackStartAction(MediaSessionController session, TimingLogger timingLogger) {
        this.session = session;
        this.timingLogger = timingLogger;
    }

    @Override
    public void call() {
        if (timingLogger != null) {
            timingLogger.addSplit("playback started");
            timingLogger.dumpToLog();
        }
    }
}
