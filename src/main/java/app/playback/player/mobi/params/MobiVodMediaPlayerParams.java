/*
 * Builds the player params for an on-demand title: after the base constructor takes the shared
 * settings, it marks the media type as VOD and copies the title's id, media id and name.
 */
package app.playback.player.mobi.params;

import android.content.Context;

import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.media.params.PlaybackConfiguration;
import com.symerex.client.rest.data.VideoOnDemandData;

import app.media.engine.policy.AdaptationConfig;

/**
 * The params of an on-demand playback.
 */
public class MobiVodMediaPlayerParams extends MobiMediaPlayerParams {
    public MobiVodMediaPlayerParams(Builder builder) {
        super(builder);
        // Unlike the recording params, no start, end, duration, program or channel is set here;
        // those fields keep whatever the base constructor left in them.
        this.mediaType = MediaConstants.MEDIA_TYPE.VOD;
        VideoOnDemandData vodData = builder.vodData;
        this.contentId = vodData.id;
        this.assetId = vodData.media_id;
        this.title = vodData.name;
    }

    public static class Builder extends MobiMediaPlayerParamsBuilder<Builder> {
        public final VideoOnDemandData vodData;

        public Builder(Context context, VideoOnDemandData vodData, AdaptationConfig mediaPolicy, PlaybackConfiguration options) {
            super(Builder.class, context, mediaPolicy, options);
            this.vodData = vodData;
        }
    }
}
