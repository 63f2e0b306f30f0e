package app.playback.session;

import android.support.v4.media.session.PlaybackStateCompat;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.connect.core.media.session.State;

import java.util.List;

import app.core.logging.Logger2;
import app.epg.guide.ChannelItem;
import app.media.metrics.PlaybackMetrics;
import app.media.stats.MediaStats2;
import app.media.tracks.MobiAudioTrack;

/**
 * The work behind each call of a session's own {@link ForwardingPlaybackListener}: it turns the
 * player's events into the session's state and the media session's published playback state.
 */
public final class PlayerEventDispatcher {
    /**
     * The screen's controller while a TV controller screen is shown; null otherwise.
     */
    public static Object controller;

    private PlayerEventDispatcher() {
    }

    public static void handleReady(ForwardingPlaybackListener l) {
        // The player started: the session is playing.
        l.session.stateManager.setState(State.PLAYING);
    }

    public static void handlePlayRequest(ForwardingPlaybackListener l, ChannelItem channelInfo, MediaSessionType mediaSessionType, boolean isReadOnly) {
        Logger2.getInstance().log(ForwardingPlaybackListener.TAG, EventConstants.LogLevel.VERBOSE,
                "play requested on {} for {}", mediaSessionType, channelInfo);
    }

    public static void handleProgress(ForwardingPlaybackListener l, long duration, long position) {
        if (l.session.stateManager.state == State.PLAYING) {
            l.session.stateManager.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING, null, 0L, null);
        }
    }

    public static void handleMetadata(ForwardingPlaybackListener l, Object metadata) {
    }

    public static void handleSeekStart(ForwardingPlaybackListener l) {
        l.pendingSeek = true;
    }

    public static void handleData(ForwardingPlaybackListener l, byte[] bytes) {
    }

    public static void handleStopped(ForwardingPlaybackListener l) {
        // Only a playing session stops here; a restart or a new authorization under way keeps its
        // state, so that it goes on once the old player has stopped.
        if (l.session.stateManager.state == State.PLAYING) {
            l.session.stateManager.setState(State.STOPPED);
        }
    }

    public static void handleError(ForwardingPlaybackListener l, PlaybackMetrics metrics) {
        // A playing session failed: the error is published and the session stops. A player that
        // fails to start is published once, by its start's error (ErrorAction, session.errorAction).
        if (l.session.stateManager.state == State.PLAYING) {
            l.session.stateManager.handleError(metrics != null ? metrics.sourceName : null, 0L, false, null);
        }
    }

    public static void handleBuffering(ForwardingPlaybackListener l) {
        // A starting player buffers too (its cause is a new session), as a playing one does.
        if (l.session.stateManager.state == State.PLAYING || l.session.stateManager.state == State.STARTING_PLAYBACK) {
            l.session.stateManager.updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING, null, 0L, null);
        }
    }

    public static void handleRelease(ForwardingPlaybackListener l) {
        l.program = null;
        l.pendingSeek = false;
    }

    public static void handleReset(ForwardingPlaybackListener l) {
        l.pendingSeek = false;
    }

    public static void handleTracks(ForwardingPlaybackListener l, List tracks, MobiAudioTrack audioTrack) {
    }

    public static void handleSeekEnd(ForwardingPlaybackListener l) {
        if (l.session.stateManager.state == State.PLAYING) {
            l.session.stateManager.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING, null, 0L, null);
        }
    }

    public static void handleComplete(ForwardingPlaybackListener l) {
    }

    public static void handlePlaybackFinished(ForwardingPlaybackListener l) {
        if (l.session.stateManager.state == State.PLAYING) {
            l.session.stateManager.setState(State.STOPPED);
        }
    }

    public static void handleMediaEvent(ForwardingPlaybackListener l, MediaStats2 stats, PlaybackMetrics streamMetrics) {
    }

    public static void handlePause(ForwardingPlaybackListener l) {
        l.session.stateManager.updatePlaybackState(PlaybackStateCompat.STATE_PAUSED, null, 0L, null);
    }

    public static void handleResume(ForwardingPlaybackListener l) {
        l.session.stateManager.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING, null, 0L, null);
    }
}
