/*
 * Builds the params of a live channel playback. The builder collects the channel, its airing
 * programme and an optional replacement media id. The constructor turns these into ids, a title
 * and a time window, on top of the shared fields that the parent constructor copies. The parent
 * runs first, so the duration of -1 set here replaces the builder's duration. The channel is read
 * without a null check, so it must be given.
 */
package app.playback.player.mobi.params;

import android.content.Context;

import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.media.params.PlaybackConfiguration;
import com.symerex.client.rest.data.ProgramData;

import app.epg.guide.ChannelItem;
import app.media.engine.policy.AdaptationConfig;

/**
 * The params of a live channel playback; an alternate media id replaces the channel's own stream.
 */
public class MobiLiveMediaPlayerParams extends MobiMediaPlayerParams {
    public final boolean addToMobiApp;

    public MobiLiveMediaPlayerParams(Builder builder) {
        super(builder);
        this.mediaType = MediaConstants.MEDIA_TYPE.LIVE;
        this.addToMobiApp = builder.addToMobiApp;
        ChannelItem channel = builder.channel;
        this.channelId = channel.channelId;
        // An empty alternate id counts as none: for example, "" falls back to the channel's
        // mediaId. The asset id always equals the content id chosen.
        boolean alternate = builder.alternateMediaId != null && !builder.alternateMediaId.isEmpty();
        this.contentId = alternate ? builder.alternateMediaId : channel.mediaId;
        this.assetId = this.contentId;
        this.title = channel.channelName;
        // A live stream has no end: the position is absolute time and the duration unknown.
        this.duration = -1L;
        ProgramData program = builder.program;
        // Without a programme, programId, startTime and endTime keep their defaults of null, 0 and
        // 0.
        if (program != null) {
            this.programId = program.id;
            this.startTime = program.start_time;
            this.endTime = program.end_time;
        }
    }

    public static class Builder extends MobiMediaPlayerParamsBuilder<Builder> {
        public final ChannelItem channel;
        public final ProgramData program;
        public final String alternateMediaId;
        public final boolean addToMobiApp;

        public Builder(Context context, ChannelItem channel, ProgramData program, String alternateMediaId,
                       AdaptationConfig mediaPolicy, PlaybackConfiguration options, boolean addToMobiApp) {
            super(Builder.class, context, mediaPolicy, options);
            this.channel = channel;
            this.program = program;
            this.alternateMediaId = alternateMediaId;
            this.addToMobiApp = addToMobiApp;
        }
    }
}
