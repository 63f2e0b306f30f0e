/*
 * Read-only description of one playback request: session, content, program and channel IDs, media
 * and player type, configuration, stream URL, adaptation settings, title, bitrate and position,
 * duration and live timing. Implementations must provide every accessor except the request
 * options, which have a default.
 */
package media.init;

import app.playback.params.PlaybackRequestOptions;

import app.media.engine.policy.AdaptationConfig;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.media.params.PlaybackConfiguration;
import com.symerex.client.mediaengine.PlayerType;

public interface PlaybackInfo {

    String getSessionId();

    String getContentId();

    String getProgramId();

    String getChannelId();

    MediaConstants.MEDIA_TYPE getMediaType();

    PlayerType getPlayerType();

    PlaybackConfiguration getPlaybackConfiguration();

    String getStreamUrl();

    /**
     * Returns the adaptation configuration; the accessor's name says status, but the type is
     * AdaptationConfig.
     */
    AdaptationConfig getPlaybackStatus();

    String getTitle();

    int getBitrate();

    long getPosition();

    long getDuration();

    boolean isLive();

    /** How this request is authorized; the default runs the checks and acquires a session. */
    default app.playback.params.PlaybackRequestOptions getPlaybackRequestOptions() {
        // A new options object is built on each call, so a change to one returned object never
        // affects the next.
        return new app.playback.params.PlaybackRequestOptions();
    }

}
