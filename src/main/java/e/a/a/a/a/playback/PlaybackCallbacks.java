package e.a.a.a.a.playback;

import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.rest.data.ProgramData;

import app.media.metrics.PlaybackMetrics;
import app.media.stats.MediaStats2;
import app.playback.session.MediaSessionController;

/**
 * The TV player screen's view of a media session: the session's events under the names the
 * screen handles them by (end of media, end of the session, timed metadata, pause and resume ...).
 */
public interface PlaybackCallbacks extends MediaSessionController.PlaybackListener {
    void onPlaybackFinished();

    void onEndOfMedia();

    void onStatsUpdated(PlaybackMetrics metrics);

    void onReady();

    void onStatsReceived(MediaStats2 stats, PlaybackMetrics metrics);

    void onProgramChanged(ProgramData program, MediaSessionType type, boolean changed);

    void onLoading();

    void onSessionEnded();

    void onCustomEvent(Object event);

    void onStalled();

    void onRecovered();

    void onPrepared();

    void onPaused();

    void onResumed();

    void onTimedMetadata(byte[] data);

    void onSeekRangeChanged(long start, long end);

    /** The session has been released. */
    default void onRelease() {
        onSessionEnded();
    }

    default void onMetadata(Object metadata) {
        onCustomEvent(metadata);
    }

    default void onData(byte[] data) {
        onTimedMetadata(data);
    }

    default void onError(PlaybackMetrics metrics) {
        onStatsUpdated(metrics);
    }

    default void onPause() {
        onPaused();
    }

    default void onResume() {
        onResumed();
    }
}
