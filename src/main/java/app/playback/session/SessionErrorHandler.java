/*
 * Handles a playback session error by logging it and cancelling any pending authorization
 * subscription. If there is a current player, it releases the player and runs ErrorStopAction with
 * the error once the release completes. With no player, the error goes straight to the state
 * manager. The blackout check is stopped in both cases.
 */
package app.playback.session;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import media.player.BasePlayer;

public final class SessionErrorHandler implements rx.functions.Action1 {
    public final MediaSessionController session;

    public SessionErrorHandler(MediaSessionController session) {
        this.session = session;
    }

    @Override
    public final void call(Object o) {
        MediaSessionController session = this.session;
        Throwable error = (Throwable) o;
        Logger2.getInstance().log("MediaSession", EventConstants.LogLevel.WARN, "Got error {} current player {}", error, session.player);
        if (error != null) {
            error.printStackTrace();
        }
        rx.Subscription subscription = session.authorizeSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
            // Cleared after unsubscribing so the session no longer holds the cancelled
            // subscription.
            session.authorizeSubscription = null;
        }
        BasePlayer player = session.player;
        if (player != null) {
            session.releasePlayer(player).doOnCompleted(new ErrorStopAction(session, error)).subscribe();
        } else {
            session.stateManager.onError(error);
        }
        session.blackoutChecker.stopBlackout();
    }
}
