/*
 * Serves as the body of an rx emitter. It attaches the session's notifier and a one-shot listener
 * to the new player, and only then starts the player. The one-shot listener turns the player's
 * first start or first error into the emitter's completion or failure, then removes itself. The
 * notifier stays on, so the session keeps hearing the player after the emitter has finished.
 */
package app.playback.session;

import android.util.TimingLogger;

import app.media.metrics.PlaybackMetrics;
import app.playback.session.auth.AuthorizedPlayback;
import media.player.BasePlayer;
import media.player.NoOpPlaybackListener;

/**
 * Starts a session's new player from the authorized position and speed. It completes when the
 * player plays and fails when the player reports an error first; the session hears the player
 * from then on.
 */
public final class ErrorAction implements rx.functions.Action1<rx.Emitter<Object>> {
    public final MediaSessionController session;
    public final BasePlayer player;
    public final TimingLogger timingLogger;
    public final long position;
    public final float speed;
    public final AuthorizedPlayback authorizedPlayback;

    public ErrorAction(MediaSessionController session, BasePlayer player, TimingLogger timingLogger, long position,
                       float speed, AuthorizedPlayback authorizedPlayback) {
        this.session = session;
        this.player = player;
        this.timingLogger = timingLogger;
        this.position = position;
        this.speed = speed;
        this.authorizedPlayback = authorizedPlayback;
    }

    @Override
    public void call(final rx.Emitter<Object> emitter) {
        // Added before the player is started, so the session hears every event from the first one,
        // including the start itself.
        player.listeners.add(session.sessionNotifier);
        player.listeners.add(new NoOpPlaybackListener() {
            // Lets only the first start or error reach the emitter, so the emitter is finished
            // exactly once even if both events arrive.
            public boolean done;

            @Override
            public void onStarted() {
                if (!done) {
                    done = true;
                    player.listeners.remove(this);
                    emitter.onCompleted();
                }
            }

            @Override
            public void onError(PlaybackMetrics metrics) {
                if (!done) {
                    done = true;
                    player.listeners.remove(this);
                    emitter.onError(new IllegalStateException("playback failed: " + metrics.sourceName));
                }
            }
        });
        if (timingLogger != null) {
            timingLogger.addSplit("starting player");
        }
        // The position is stored on the player before the start call, with the playback info the
        // player already holds.
        player.storedPosition = position;
        player.startPlayback(player.playbackInfo, speed);
    }
}
