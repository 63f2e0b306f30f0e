/*
 * Builds the player params for a recording or catch-up playback from the builder's recording and
 * its optional guide channel. The base constructor first takes the shared builder settings. This
 * constructor then fills the inherited fields with the recording's ids, its name and its recorded
 * window, and marks the media type as a recording.
 */
package app.playback.player.mobi.params;

import android.content.Context;

import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.media.params.PlaybackConfiguration;
import com.symerex.client.rest.data.Recording;

import app.epg.guide.ChannelItem;
import app.media.engine.policy.AdaptationConfig;

/**
 * The params of a recording or catch-up playback; positions are absolute times within the
 * recording's window.
 */
public class MobiRecordingMediaPlayerParams extends MobiMediaPlayerParams {
    /**
     * Copied once from the builder's mutable flag, so the flag must be set on the builder before
     * this constructor runs.
     */
    public final boolean catchup;

    public MobiRecordingMediaPlayerParams(Builder builder) {
        super(builder);
        this.mediaType = MediaConstants.MEDIA_TYPE.RECORDING;
        this.catchup = builder.catchup;
        Recording recording = builder.recording;
        this.contentId = recording.id;
        this.programId = recording.program_id;
        this.assetId = recording.media_id;
        this.title = recording.name;
        this.startTime = recording.recording_start_time;
        this.endTime = recording.recording_end_time;
        // The span is taken in the recording's own time units; for example, a start of 1000 and an
        // end of 4600 give 3600.
        this.duration = recording.recording_end_time - recording.recording_start_time;
        ChannelItem channel = builder.channel;
        // A guide channel, when given, wins over the channel id stored on the recording.
        this.channelId = channel != null ? channel.channelId : recording.channel_id;
    }

    public static class Builder extends MobiMediaPlayerParamsBuilder<Builder> {
        public final ChannelItem channel;
        public final Recording recording;
        /**
         * Left false unless the caller sets it before building; it is the only builder field that
         * can change after construction.
         */
        public boolean catchup;

        public Builder(Context context, ChannelItem channel, Recording recording, PlaybackConfiguration options,
                       AdaptationConfig mediaPolicy) {
            super(Builder.class, context, mediaPolicy, options);
            this.channel = channel;
            this.recording = recording;
        }
    }
}
