/*
 * Runs one position check for a ForwardingPlaybackListener: it refreshes the state manager from
 * the controller's playback state, then acts only on live sessions. For those it may auto-resume a
 * paused stream near the start of the timeshift window. It also detects when playback passes the
 * end of the current program. At that point it marks a pending seek, signals onSeekEnd and
 * refetches the session model, and ResetUpdatingAction clears the flag once the fetch finishes.
 */
package app.playback.session;

import android.support.v4.media.session.PlaybackStateCompat;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.rest.data.ProgramData;

import app.blackout.BlackoutController;
import app.core.logging.Logger2;
import app.epg.guide.ChannelItem;
import app.playback.model.PlaybackSession;
import media.player.BasePlayer;

public final class PositionCheckAction implements rx.functions.Action0 {
    public final ForwardingPlaybackListener updater;

    public PositionCheckAction(ForwardingPlaybackListener updater) {
        this.updater = updater;
    }

    @Override
    public final void call() {
        ForwardingPlaybackListener updater = this.updater;
        PlaybackStateCompat state = updater.controller.getPlaybackState();

        // The long returned by the state manager is used as the playback position in the
        // end-of-program check below.
        long position = updater.session.stateManager.updatePlaybackState(state.getState(), null, 0L, null);
        PlaybackSession target = updater.session.sessionModel;

        if (target != null && target.mediaType == MediaConstants.MEDIA_TYPE.LIVE) {
            // Read before the auto-resume branch, so the end check uses the program seen at the
            // start of this call.
            ProgramData programData = target.getProgramData();

            if (updater.autoResumeEnabled) {
                if (!target.isProgramRunning() || !updater.session.stateManager.isTimeshiftEnabled()) {
                    ProgramData fragment = target.getProgramData();
                    ChannelItem item = target.contentData.channelInfo;

                    BasePlayer player;

                    // Example: a timeshift start of 1000 gives a limit of 1120, so a player
                    // position of 1100 qualifies for resume and 1200 does not.
                    long maxPosition = updater.session.timeshiftWindow.getTimeshiftStart(item) + 120L;

                    boolean clock = fragment != null && (player = updater.session.player) != null && player.getPosition() <= maxPosition;

                    // state 2 is paused
                    if (clock && (state.getState() == 2)) {
                        BlackoutController blackout = updater.session.blackoutChecker;

                        // No resume happens while a blackout is active; a missing blackout checker
                        // counts as no blackout.
                        if (!(blackout != null && blackout.blackoutActive)) {
                            Logger2.getInstance().log(ForwardingPlaybackListener.TAG, EventConstants.LogLevel.DEBUG, "auto-resuming", new Object[0]);
                            updater.controller.getTransportControls().play();
                        }
                    }
                }
            }

            // pendingSeek stops a second refetch from starting while one is in flight. Example: a
            // duration of 1800 is scaled to 1800000, so a position of 1800001 triggers the
            // refetch.
            if (programData != null && position > programData.duration * 1000L && !updater.pendingSeek) {
                updater.pendingSeek = true;
                updater.program = programData;

                updater.listener.onSeekEnd();

                updater.session.fetchSessionModel(updater.appContext, updater.session.mediaUri, new ResetUpdatingAction(updater));
            }
        }
    }
}
