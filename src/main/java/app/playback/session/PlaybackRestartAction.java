/*
 * Restarts playback on the session controller with auto-restart off and no completion action,
 * passing the stored timing logger through.
 */
package app.playback.session;

import android.util.TimingLogger;

public final class PlaybackRestartAction implements rx.functions.Action0 {

    public final MediaSessionController session;
    public final TimingLogger logger;

    public PlaybackRestartAction(MediaSessionController session, TimingLogger logger) {
        this.session = session;
        this.logger = logger;
    }

    @Override
    public final void call() {
        this.session.requestPlayback(this.logger, false, null);
    }
}
