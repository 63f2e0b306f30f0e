/*
 * Runs once a stop finishes: moves the session to STOPPED and, if a restart was in progress,
 * requests playback again with the stored logger, auto-restart flag and completion action.
 */
package app.playback.session;

import android.util.TimingLogger;

import com.symerex.client.connect.core.media.session.State;

public final class ResumeAfterStopAction implements rx.functions.Action0 {
    public final boolean autoRestart;
    public final MediaSessionController session;
    public final TimingLogger logger;
    public final rx.functions.Action0 onComplete;

    public ResumeAfterStopAction(MediaSessionController session, TimingLogger logger, boolean autoRestart, rx.functions.Action0 onComplete) {
        this.session = session;
        this.logger = logger;
        this.autoRestart = autoRestart;
        this.onComplete = onComplete;
    }

    @Override
    public final void call() {
        SessionStateManager stateManager = this.session.stateManager;
        // Read before setState overwrites it, because otherwise the restart check could never see
        // RESTARTING_PLAYBACK. Any other earlier state simply ends in STOPPED, and onComplete is
        // not run here.
        State oldState = stateManager.state;

        stateManager.setState(State.STOPPED);

        if (oldState == State.RESTARTING_PLAYBACK) {
            this.session.requestPlayback(this.logger, this.autoRestart, this.onComplete);
        }
    }
}
