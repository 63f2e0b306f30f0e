/*
 * Drives periodic progress reporting for a playing item on the main looper. start resets the
 * shared media stats, records the start position and timestamp, and resets five milestone flags
 * for 25, 50, 75, 95 and 100 percent. It then begins a tick loop in which each
 * ProgressTickRunnable run reports progress and calls scheduleNextTick, so the loop keeps itself
 * going. The position provider is cast to PositionSupplier, so any provider passed in must be one.
 * Live content ticks every 15 minutes, while other content waits until roughly the next milestone.
 */
package playback.progress;

import android.os.Handler;
import android.os.Looper;

import com.symerex.client.connect.core.log.event.payload.MediaStats;
import com.symerex.client.connect.core.media.constants.MediaConstants;

import app.core.logging.Logger2;
import media.player.PositionSupplier;

import java.util.ArrayList;
import java.util.List;

public class PlaybackProgressTracker {
    public static final String TAG;
    public long duration;
    public MediaConstants.MEDIA_TYPE mediaType;
    public List<Boolean> milestones = new ArrayList<>();
    public final Runnable tickRunnable = new ProgressTickRunnable(this);
    public final PositionProvider positionProvider;
    public final Handler handler;

    static {
        TAG = "b";
    }

    public PlaybackProgressTracker(PositionProvider positionProvider) {
        this.positionProvider = positionProvider;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Indexes 0 to 4 map to 25, 50, 75, 95 and 100 percent. Before start has run the list is
     * empty, and this call throws IndexOutOfBoundsException.
     */
    public final boolean isMilestoneReached(int i) {
        return this.milestones.get(i).booleanValue();
    }

    public void start(MediaConstants.MEDIA_TYPE mediaType, long startPosition, long duration) {
        this.mediaType = mediaType;
        this.duration = duration;
        Logger2.getInstance().mediaStats.resetMediaStatsInfo();
        Logger2.getInstance().mediaStats.VideoLastPosition = String.valueOf(0);
        Logger2.getInstance().mediaStats.VideoStartPosition = String.valueOf(startPosition);
        MediaStats mediaStats = Logger2.getInstance().mediaStats;
        mediaStats.MediaStartedTimestamp = mediaStats.getCurrentServerTimeSeconds();
        // Clearing before refilling keeps exactly five entries when start is called again for a
        // new item.
        this.milestones.clear();
        for (int i = 0; i < 5; i++) {
            this.milestones.add(i, false);
        }
        Handler handler = this.handler;
        if (handler != null) {
            // Removing any pending tick first stops two tick loops from running side by side after
            // a repeated start.
            handler.removeCallbacks(this.tickRunnable);
        }
        scheduleNextTick();
    }

    // Schedules the next tick close to the next progress milestone (25/50/75/95/100%).
    public final void scheduleNextTick() {
        long delay;
        if (this.mediaType == MediaConstants.MEDIA_TYPE.LIVE) {
            // 900,000 ms is 15 minutes. Live content has no fixed end, so milestone timing does
            // not apply.
            delay = 900000L;
        } else {
            PositionProvider provider = this.positionProvider;
            if (provider != null && this.duration > 0L) {
                // The position is in seconds, so position * 100 / duration is a whole percent, and
                // the delay in ms is duration * 1000 * (target - percent) / 100. For example,
                // duration 600 s at position 90 s gives 15%, so the wait until 25% is 600 * 1000 *
                // 10 / 100 = 60,000 ms.
                long scaledPosition = ((PositionSupplier) provider).getPosition() * 100L;
                long duration = this.duration;
                int percent = (int) (scaledPosition / duration);
                if (percent <= 25) {
                    if (percent != 25) {
                        delay = duration * 1000L * (25 - percent) / 100L;
                    } else {
                        // Exactly at a milestone percent, the tracker polls again every second
                        // until the playhead moves past that percent.
                        delay = 1000L;
                    }
                } else if (percent <= 50) {
                    if (percent != 50) {
                        delay = duration * 1000L * (50 - percent) / 100L;
                    } else {
                        delay = 1000L;
                    }
                } else if (percent <= 75) {
                    if (percent != 75) {
                        delay = duration * 1000L * (75 - percent) / 100L;
                    } else {
                        delay = 1000L;
                    }
                } else if (percent <= 95) {
                    if (percent != 95) {
                        delay = duration * 1000L * (95 - percent) / 100L;
                    } else {
                        delay = 1000L;
                    }
                } else if (percent <= 100) {
                    // At exactly 100% the poll tightens to 100 ms. Above 100%, or with no provider
                    // or a zero duration, the fallback is 1 s.
                    delay = percent == 100 ? 100L : duration * 1000L * (100 - percent) / 100L;
                } else {
                    delay = 1000L;
                }
            } else {
                delay = 1000L;
            }
        }
        this.handler.postDelayed(this.tickRunnable, delay);
    }

    // Marks the given milestone and all earlier ones.
    public final void setMilestone(int i, Boolean reached) {
        // The recursion down to index 0 also marks every earlier milestone, so a seek to 80% marks
        // 25, 50 and 75 at once and none of them is reported afterwards.
        this.milestones.set(i, reached);
        if (i > 0) {
            setMilestone(i - 1, reached);
        }
    }

    /**
     * This interface is the playhead source, which both the tracker and ProgressTickRunnable cast
     * to PositionSupplier.
     */
    public interface PositionProvider {
        /** The playhead, in seconds. */
        long getPosition();
    }
}
