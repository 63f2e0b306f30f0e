/*
 * Runs one tick of the PlaybackProgressTracker loop. It pushes playback metrics into the shared
 * media stats and logs the playhead for live or VOD content. For VOD with a known duration it
 * marks at most one newly reached milestone and records the position, then reschedules through the
 * tracker.
 */
package playback.progress;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.media.constants.MediaConstants;

import app.core.logging.Logger2;
import app.media.metrics.PlaybackMetrics;
import media.player.PositionSupplier;

public final class ProgressTickRunnable implements Runnable {
    public final PlaybackProgressTracker tracker;

    public ProgressTickRunnable(PlaybackProgressTracker owner) {
        this.tracker = owner;
    }

    @Override
    public final void run() {
        PlaybackProgressTracker tracker = this.tracker;
        EventConstants.LogLevel level = EventConstants.LogLevel.DEBUG;
        PlaybackProgressTracker.PositionProvider provider = tracker.positionProvider;
        if (provider != null) {
            // Metrics come from the supplier's playback; null metrics skip the stats update but
            // not the rest of the tick.
            PlaybackMetrics metrics = ((PositionSupplier) provider).playback.metrics;
            if (metrics != null) {
                Logger2.getInstance().mediaStats.update(metrics);
            }
        }
        MediaConstants.MEDIA_TYPE mediaType = tracker.mediaType;
        if (mediaType == MediaConstants.MEDIA_TYPE.LIVE) {
            PlaybackProgressTracker.PositionProvider liveProvider = tracker.positionProvider;
            if (liveProvider != null) {
                long position = ((PositionSupplier) liveProvider).getPosition();
                Logger2.getInstance().log(PlaybackProgressTracker.TAG, level, "media time: {}", position);
            }
        } else if (mediaType == MediaConstants.MEDIA_TYPE.VOD) {
            PlaybackProgressTracker.PositionProvider vodProvider = tracker.positionProvider;
            if (vodProvider != null) {
                long position = ((PositionSupplier) vodProvider).getPosition();
                Logger2.getInstance().log(PlaybackProgressTracker.TAG, level, "media time: {}", position);
                long duration = tracker.duration;
                if (duration > 0L) {
                    // This uses the same whole-percent rounding as scheduleNextTick; for example,
                    // 285 s of 300 s gives 95.
                    int percent = (int) (100L * position / duration);
                    String milestone = null;
                    // Milestones are checked from highest to lowest, so a jump past several marks
                    // reports only the highest, and setMilestone marks the lower ones so they are
                    // never reported afterwards. 100% needs exact equality, so a percent above 100
                    // falls through to the 95% check.
                    if (percent == 100 && !tracker.isMilestoneReached(4)) {
                        tracker.setMilestone(4, Boolean.TRUE);
                        milestone = "100%";
                    } else if (percent >= 95 && !tracker.isMilestoneReached(3)) {
                        tracker.setMilestone(3, Boolean.TRUE);
                        milestone = "95%";
                    } else if (percent >= 75 && !tracker.isMilestoneReached(2)) {
                        tracker.setMilestone(2, Boolean.TRUE);
                        milestone = "75%";
                    } else if (percent >= 50 && !tracker.isMilestoneReached(1)) {
                        tracker.setMilestone(1, Boolean.TRUE);
                        milestone = "50%";
                    } else if (percent >= 25 && !tracker.isMilestoneReached(0)) {
                        tracker.setMilestone(0, Boolean.TRUE);
                        milestone = "25%";
                    }
                    // VideoLastPosition changes only when a milestone is newly reached, so between
                    // milestones it keeps the last milestone's position, or 0 from start.
                    if (milestone != null) {
                        Logger2.getInstance().mediaStats.VideoLastPosition = String.valueOf(position);
                    }
                }
            }
        }
        // Rescheduling runs for every media type, not only LIVE and VOD, which keeps the loop
        // alive.
        tracker.scheduleNextTick();
    }
}
