/*
 * Error callback of the alert audio playback: it logs a fixed message under the fragment's tag and
 * calls scheduleDismiss(false), the same call PlaybackCompleteAction makes for a false result.
 */
package app.alert;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

/**
 * Signal an error on audio playback.
 */
public final class PlaybackErrorAction implements rx.functions.Action1 {

    public final EasAlertFragment owner;

    public PlaybackErrorAction(EasAlertFragment owner) {
        this.owner = owner;
    }

    @Override public final void call(Object o) {
        final EasAlertFragment owner = this.owner;
        final Throwable err = (Throwable) o;

        Logger2.getInstance().log(EasAlertFragment.TAG, EventConstants.LogLevel.ERROR,
                "Error while playing wav file");
        owner.scheduleDismiss(false);
    }
}
