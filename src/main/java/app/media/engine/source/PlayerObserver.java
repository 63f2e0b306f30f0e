package app.media.engine.source;

import com.symerex.client.mediaengine.MediaException;
import com.symerex.client.mediaengine.PlayerBufferingCause;

import java.util.List;

import app.media.engine.MediaPlayerApi;
import app.media.stats.MediaStats2;
import app.media.tracks.MobiAudioTrack;

/** What a media engine reports to the player that drives it. */
public interface PlayerObserver {
    void onPlaying(MediaPlayerApi player);

    void onPaused(MediaPlayerApi player);

    void onResumed(MediaPlayerApi player);

    void onStopped(MediaPlayerApi player);

    void onCompleted(MediaPlayerApi player);

    void onBufferingStarted(MediaPlayerApi player, PlayerBufferingCause cause);

    void onBufferingEnded(MediaPlayerApi player);

    void onBehindLiveWindow(MediaPlayerApi player);

    void onError(MediaPlayerApi player, MediaException error);

    /** The playhead, in seconds from the stream's window start. */
    void onPositionUpdated(MediaPlayerApi player, long positionSeconds);

    void onMetadataEvent(MediaPlayerApi player, String schemeIdUri, byte[] data);

    void onTextTrackChanged(MediaPlayerApi player, String mimeType);

    void onAudioTracksChanged(MediaPlayerApi player, List<MobiAudioTrack> tracks, MobiAudioTrack current);

    void onStatsUpdated(MediaPlayerApi player, MediaStats2 stats);

    /** The access token for a licence request, or null to keep the last one. */
    String getAccessToken(MediaPlayerApi player);
}
