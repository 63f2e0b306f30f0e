/*
 * Runs after PositionCheckAction's session refetch finishes. It tells the listener the session is
 * ready only when the program changed, then clears pendingSeek so a later end-of-program check can
 * fire again.
 */
package app.playback.session;

import com.symerex.client.rest.data.ProgramData;

public final class ResetUpdatingAction implements rx.functions.Action0 {

    public final ForwardingPlaybackListener updater;

    public ResetUpdatingAction(ForwardingPlaybackListener updater) {
        this.updater = updater;
    }

    @Override
    public final void call() {
        ForwardingPlaybackListener updater = this.updater;
        boolean notify;

        if (updater.session != null && updater.session.sessionModel != null) {
            ProgramData current = updater.session.sessionModel.getProgramData();
            ProgramData previous = updater.program;
            // Example: previous A and current B notify, A and A do not, no previous with a current
            // program notifies, and no current program never does.
            if (previous != null && current != null) {
                notify = !previous.id.equals(current.id);
            } else {
                notify = current != null;
            }
        } else {
            notify = false;
        }
        if (notify && updater.listener != null) {
            updater.listener.onReady();
        }

        updater.pendingSeek = false;
    }
}
