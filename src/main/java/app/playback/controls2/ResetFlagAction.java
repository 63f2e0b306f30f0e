/*
 * Rx completion action that clears the listening flag on the player's state listener, the flag
 * that PlaybackStartHandler sets; a null player is skipped.
 */
package app.playback.controls2;

import app.playback.session.MediaSessionController;

import rx.functions.Action0;

public final class ResetFlagAction implements Action0 {
    public final MediaSessionController player;

    public ResetFlagAction(MediaSessionController player) {
        this.player = player;
    }

    @Override
    public void call() {
        if (player != null) {
            player.playerStateListener.listening = false;
        }
    }
}
