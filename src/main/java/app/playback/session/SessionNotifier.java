/*
 * Forwards the player's callbacks to the one listener given at construction. Most callbacks map
 * one to one onto a differently named listener method. Two of them fan out into a pair of calls,
 * and the order of those calls matters to the listener.
 */
package app.playback.session;

import android.content.Context;

import java.util.List;

import app.alert2.Prompt;
import app.media.metrics.PlaybackMetrics;
import app.media.stats.MediaStats2;
import app.media.tracks.MobiAudioTrack;
import media.PlayerListener;

/**
 * Hears a session's player and tells each of its events to the session's listeners.
 */
public class SessionNotifier implements PlayerListener {
    public final Context context;
    public final MediaSessionController session;
    public final MediaSessionController.PlaybackListener listener;

    public SessionNotifier(Context context, MediaSessionController session, MediaSessionController.PlaybackListener listener) {
        this.context = context;
        this.session = session;
        this.listener = listener;
    }

    @Override
    public void onError(PlaybackMetrics metrics) {
        listener.onError(metrics);
    }

    @Override
    public void onStarted() {
        // A started player is reported to the listener as ready.
        listener.onReady();
    }

    @Override
    public void onResumed() {
        listener.onResume();
    }

    @Override
    public void onPaused() {
        listener.onPause();
    }

    @Override
    public void onStopped() {
        listener.onStopped();
    }

    @Override
    public void onEndOfMedia() {
        // The listener hears that playback finished before it hears the end of media.
        listener.onPlaybackFinished();
        listener.onEndOfMedia();
    }

    @Override
    public void onTracks(List<MobiAudioTrack> audioTracks, MobiAudioTrack currentTrack) {
        listener.onTracksChanged(audioTracks, currentTrack);
    }

    @Override
    public void onBuffering(long position, long duration) {
        // The buffering event also carries progress, with the arguments swapped: the player gives
        // position then duration, and the listener takes duration then position. For example,
        // position 30000 and duration 600000 become onProgress(600000, 30000).
        listener.onBuffering();
        listener.onProgress(duration, position);
    }

    @Override
    public void onMetadata(MediaStats2 mediaStats, PlaybackMetrics metric) {
        // The player's media stats and metrics go out as a media event, not as metadata.
        listener.onMediaEvent(mediaStats, metric);
    }

    @Override
    public void onSubtitle(Prompt.Data data) {
        // Subtitle prompt data is what the listener receives as metadata.
        listener.onMetadata(data);
    }

    @Override
    public void onSeekComplete() {
        // Only the end of a seek is forwarded from here; no seek-start call is made in this class.
        listener.onSeekEnd();
    }

    @Override
    public void onPlaybackPositionUpdate(long pos) {
        listener.onPlaybackPositionUpdate(pos);
    }

    @Override
    public void onData(byte[] data) {
        listener.onData(data);
    }
}
