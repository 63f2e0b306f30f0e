/*
 * Only pause and stop have empty defaults, so each listener must handle every other event, from
 * errors and track lists to raw data bytes.
 */
package media;

import java.util.List;

import app.alert2.Prompt;
import app.media.metrics.PlaybackMetrics;
import app.media.stats.MediaStats2;
import app.media.tracks.MobiAudioTrack;

/** What a player tells the ones listening to it about its playback. */
public interface PlayerListener {
    void onError(PlaybackMetrics metrics);

    void onStarted();

    void onResumed();

    default void onPaused() {
    }

    default void onStopped() {
    }

    void onEndOfMedia();

    void onTracks(List<MobiAudioTrack> audioTracks, MobiAudioTrack currentTrack);

    void onBuffering(long position, long duration);

    void onMetadata(MediaStats2 mediaStats, PlaybackMetrics metric);

    void onSubtitle(Prompt.Data data);

    void onSeekComplete();

    /**
     * BasePlayer passes the engine's position in seconds here, looping over listeners directly
     * rather than posting to its handler.
     */
    void onPlaybackPositionUpdate(long pos);

    void onData(byte[] data);
}
