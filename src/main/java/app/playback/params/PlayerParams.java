/*
 * Carries one playback's settings as plain public fields that callers or subclass constructors
 * fill in, and exposes them through the ExtendedPlaybackInfo getters, each returning its field
 * unchanged. Defaults are a DASH_EXO player type and a fresh PlaybackRequestOptions, so request
 * options exist from the start unless someone reassigns the field. isLive is the only derived
 * answer. skuId and adZone are held here without getters.
 */
package app.playback.params;

import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.media.params.PlaybackConfiguration;
import com.symerex.client.mediaengine.PlayerType;

import app.media.engine.policy.AdaptationConfig;
import media.init.ExtendedPlaybackInfo;

/**
 * What one playback plays and how: the content ids, the stream, its position and window, and the
 * options of the request.
 */
public class PlayerParams implements ExtendedPlaybackInfo {
    public String sessionId;
    public String contentId;
    public String programId;
    public String channelId;
    public String assetId;
    public MediaConstants.MEDIA_TYPE mediaType;
    /**
     * The default player type; the mobile params constructors shown leave it as it is.
     */
    public PlayerType playerType = PlayerType.DASH_EXO;
    public PlaybackConfiguration playbackConfiguration;
    /**
     * Created along with the params, so a request starts with the device checks on and a stream
     * session required, as PlaybackRequestOptions sets by default.
     */
    public PlaybackRequestOptions playbackRequestOptions = new PlaybackRequestOptions();
    public String streamUrl;
    /**
     * Despite its name, this holds the adaptation policy; the mobile params fill it from the
     * builder's mediaPolicy.
     */
    public AdaptationConfig playbackStatus;
    public String title;
    public int bitrate;
    public long position;
    public long duration;
    public long startTime;
    public long endTime;
    public boolean blackedOut;
    public String licenseUrl;
    public String adTag;
    public String skuId;
    public String adZone;

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    @Override
    public String getProgramId() {
        return programId;
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public MediaConstants.MEDIA_TYPE getMediaType() {
        return mediaType;
    }

    @Override
    public PlayerType getPlayerType() {
        return playerType;
    }

    @Override
    public PlaybackConfiguration getPlaybackConfiguration() {
        return playbackConfiguration;
    }

    @Override
    public String getStreamUrl() {
        return streamUrl;
    }

    @Override
    public AdaptationConfig getPlaybackStatus() {
        return playbackStatus;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getBitrate() {
        return bitrate;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isLive() {
        // Derived rather than stored, so it stays in step with mediaType: setting mediaType to
        // LIVE is enough to make this true.
        return mediaType == MediaConstants.MEDIA_TYPE.LIVE;
    }

    @Override
    public String getAssetId() {
        return assetId;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public boolean isBlackedOut() {
        return blackedOut;
    }

    @Override
    public String getLicenseUrl() {
        return licenseUrl;
    }

    @Override
    public String getAdTag() {
        return adTag;
    }

    @Override
    public PlaybackRequestOptions getPlaybackRequestOptions() {
        return playbackRequestOptions;
    }
}
