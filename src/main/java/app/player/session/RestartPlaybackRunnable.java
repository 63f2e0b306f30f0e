/*
 * Runnable that restarts playback on the same player. It prepares the restart with the captured
 * tag and position, pushes the current metrics into the shared media stats, then starts playback
 * again with that tag and position.
 */
package app.player.session;

import app.core.logging.Logger2;
import media.player.BasePlayer;

public final class RestartPlaybackRunnable implements Runnable {
    public final long position;
    public final LiveProgramPlayer presenter;
    public final String tag;

    public RestartPlaybackRunnable(LiveProgramPlayer presenter, String tag, long position) {
        this.presenter = presenter;
        this.tag = tag;
        this.position = position;
    }

    @Override
    public final void run() {
        BasePlayer presenter = this.presenter;
        String tag = this.tag;
        long position = this.position;
        presenter.prepareRestart(tag, position);
        Logger2.getInstance().mediaStats.update(presenter.metrics);
        presenter.startPlayback(tag, position);
    }
}
