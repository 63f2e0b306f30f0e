package app.playback.session;

import media.player.BasePlayer;
import media.player.NoOpPlaybackListener;

/**
 * Stops the given player and completes once it has stopped: at once when it is no longer active,
 * otherwise when it tells its listeners it stopped.
 */
public final class StopPlayerAction implements rx.functions.Action1<rx.Emitter<Object>> {
    public final MediaSessionController session;
    public final BasePlayer player;

    public StopPlayerAction(MediaSessionController session, BasePlayer player) {
        this.session = session;
        this.player = player;
    }

    @Override
    public void call(final rx.Emitter<Object> emitter) {
        if (player == null || !player.isActive()) {
            emitter.onCompleted();
            return;
        }
        player.listeners.add(new NoOpPlaybackListener() {
            @Override
            public void onStopped() {
                emitter.onCompleted();
            }
        });
        player.stop(session.sessionNotifier);
    }
}
