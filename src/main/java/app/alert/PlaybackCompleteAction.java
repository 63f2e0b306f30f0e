/*
 * Success callback of the alert audio playback: it logs completion under the fragment's tag and
 * passes the Boolean result on to scheduleDismiss, so the fragment receives whether playback
 * succeeded.
 */
package app.alert;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

/** Called when the alert's WAV file has finished playing. */
public final class PlaybackCompleteAction implements rx.functions.Action1 {

    public final EasAlertFragment owner;

    public PlaybackCompleteAction(EasAlertFragment owner) {
        this.owner = owner;
    }

    @Override public final void call(Object o) {
        final EasAlertFragment owner = this.owner;
        final Boolean success = (Boolean) o;
        Logger2.getInstance().log(EasAlertFragment.TAG, EventConstants.LogLevel.DEBUG, "WAV file playback completed");
        owner.scheduleDismiss(success);
    }

}
