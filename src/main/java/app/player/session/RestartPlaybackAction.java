/*
 * Rx Action0 that restarts a LiveProgramPlayer after a dynamic ad insertion failure. It prepares
 * the restart with the tag and position captured at construction, logs a warning, and then asks
 * the session host to request playback again.
 */
package app.player.session;

import android.util.TimingLogger;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

public final class RestartPlaybackAction implements rx.functions.Action0 {
    public final long position;
    public final LiveProgramPlayer presenter;
    public final String tag;

    public RestartPlaybackAction(LiveProgramPlayer presenter, String tag, long position) {
        this.presenter = presenter;
        this.tag = tag;
        this.position = position;
    }

    @Override
    public final void call() {
        LiveProgramPlayer liveProgramPlayer = this.presenter;
        String tag = this.tag;
        long position = this.position;
        liveProgramPlayer.prepareRestart(tag, position);
        Logger2.getInstance().log(LiveProgramPlayer.TAG, EventConstants.LogLevel.WARN, "Restarting playback due to dai failure.", new Object[0]);
        // Each restart gets a new TimingLogger tagged PlaybackRestartTime, so the restart is timed
        // on its own; true and null are passed straight to requestPlayback.
        liveProgramPlayer.sessionHost.requestPlayback(new TimingLogger("PlaybackRestartTime", "Playback restart"), true, null);
    }
}
