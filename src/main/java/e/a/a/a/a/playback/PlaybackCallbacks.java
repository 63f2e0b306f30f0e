package e.a.a.a.a.playback;

import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.rest.data.ProgramData;

import app.media.metrics.PlaybackMetrics;
import app.media.stats.MediaStats;

/**
 * The events of a media session that the TV player screen handles beside the session listener's:
 * end of media and of playback, readiness, stalls, statistics and programme changes.
 */
public interface PlaybackCallbacks {
    void onPlaybackFinished();

    void onEndOfMedia();

    void onStatsUpdated(PlaybackMetrics metrics);

    void onReady();

    void onStatsReceived(MediaStats stats, PlaybackMetrics metrics);

    void onProgramChanged(ProgramData program, MediaSessionType type, boolean changed);

    void onLoading();

    void onSessionEnded();

    void onCustomEvent(Object event);

    void onStalled();

    void onRecovered();
}
