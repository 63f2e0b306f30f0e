package app.playback.model;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.models.StartOverPlaybackOptionModel;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.ChannelData;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;

import java.util.List;

import app.epg.guide.AssetHolder;
import app.epg.guide.ChannelItem;
import app.util.TimeUtils;

/**
 * What a playback session plays: the kind of media, the content item played (a channel for live,
 * the VOD item, the recording), the programme that airs on it, the recording behind it, and the
 * episodes around it for next-episode and post-roll.
 */
public class PlaybackSession {
    public MediaConstants.MEDIA_TYPE mediaType;
    /** The item played: the channel's content for live, else the VOD or recording content. */
    public ContentData contentData;
    /** The programme airing on the live channel, or the catch-up programme. */
    public ContentData programItem;
    /** The recording's content when a recording is played. */
    public ContentData recordingItem;
    /** The series or show shown for the item played. */
    public ContentData displayEpisode;
    /** The next episode, once resolved; null when there is none. */
    public ContentData nextEpisode;
    /** The post-roll screen's model of this session, once its next episode is known. */
    public app.postroll.ui.PostRollModel postRollModel;
    public boolean catchup;
    /** Set when a recording is played from its channel (start over). */
    public boolean fromChannel;
    /** Id of the programme airing when a live session starts. */
    public String programId;
    /** The display the picture goes to (null: the device's own screen). */
    public android.view.Display receiver;
    /** Where the content was left off, in seconds; playback may resume there. */
    public long bookmark;
    /** The ways to watch the programme from its start, once looked up; null before. */
    public com.symerex.client.connect.core.models.StartOverPlaybackOptionModel startOverOptions;

    public PlaybackSession() {
    }

    public PlaybackSession(MediaConstants.MEDIA_TYPE mediaType, ContentData contentData) {
        this.mediaType = mediaType;
        this.contentData = contentData;
    }

    /** The programme's data: the airing programme's, else the item's own. */
    public ProgramData getProgramData() {
        if (programItem != null && programItem.programData != null) {
            return programItem.programData;
        }
        return contentData != null ? contentData.programData : null;
    }

    /** The recording played, if any. */
    public Recording getRecording() {
        if (recordingItem != null && recordingItem.recording != null) {
            return recordingItem.recording;
        }
        return contentData != null ? contentData.recording : null;
    }

    public ChannelItem getChannelInfo() {
        return contentData != null ? contentData.channelInfo : null;
    }

    /** The channel the session plays from: the live channel, or the channel a recording was made on. */
    public ChannelData getChannel() {
        ChannelItem channel = getChannelInfo();
        Recording recording = getRecording();
        if (channel == null && recording != null) {
            channel = AppManager.coreController.getGuideRepository().findChannel(recording.channel_id);
        }
        return channel != null ? channel.data : null;
    }

    public String getChannelId() {
        ChannelItem channel = getChannelInfo();
        if (channel != null) {
            return channel.channelId;
        }
        ProgramData program = getProgramData();
        return program != null ? program.channel_id : null;
    }

    public boolean matchesChannel(ChannelItem channel) {
        String channelId = getChannelId();
        return channel != null && channelId != null && channelId.equals(channel.channelId);
    }

    /** Whether the programme of the session airs now. */
    public boolean isProgramRunning() {
        if (programItem != null) {
            return programItem.isAiringNow();
        }
        return contentData != null && contentData.isAiringNow();
    }

    /** Whether a recording may be played on to the live edge (it is still being recorded). */
    public boolean isLiveCapable() {
        Recording recording = getRecording();
        return recording != null && recording.recording_end_time > TimeUtils.serverTimeSeconds();
    }

    @Override
    public String toString() {
        return "PlaybackSession{" + mediaType + ", " + (contentData != null ? contentData.contentId : null)
                + (catchup ? ", catchup" : "") + "}";
    }

    /** True for a live session that knows the programme airing. */
    public boolean isLiveProgram() {
        return mediaType == MediaConstants.MEDIA_TYPE.LIVE && getProgramData() != null;
    }

    /** A live session may pause when its channel keeps a timeshift buffer. */
    public boolean canPause() {
        ChannelItem channel = getChannelInfo();
        return channel != null && channel.timeshiftEnabled;
    }

    /**
     * Trick play (pause, rewind, fast-forward): live needs the channel's timeshift buffer to move
     * in; a movie or recording has its stream whole. A "NO_FF" restriction on the channel forbids it.
     */
    public boolean isFastForwardAllowed() {
        ChannelItem channel = getChannelInfo();
        List<String> restrictions = channel != null && channel.data != null ? channel.data.playback_restrictions : null;
        return (mediaType != MediaConstants.MEDIA_TYPE.LIVE || canPause()) && (restrictions == null || !restrictions.contains("NO_FF"));
    }

    /** The on-demand content played, or null when the session plays something else. */
    public ContentData getVodContent() {
        return contentData != null && contentData.vodData != null ? contentData : null;
    }

    /** What the player's header shows for content that is neither live nor recorded: the episode
     * displayed when there is one, else the item itself. */
    public ContentData getFallbackContent() {
        return displayEpisode != null ? displayEpisode : contentData;
    }

    /** The content last played: the airing programme of a live session, else the item itself. */
    public ContentData getLastContent() {
        return programItem != null ? programItem : contentData;
    }

    /** The programme event played (catch-up or start over), or null when there is no programme. */
    public AssetHolder getEvent() {
        ProgramData program = getProgramData();
        return program != null ? new AssetHolder(program) : null;
    }

    /** Whether the content is one of the start-over options set for this session (that very item). */
    public boolean isStartOverOption(ContentData content) {
        if (startOverOptions != null) {
            for (ContentData option : startOverOptions.options) {
                if (option == content) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The ways to watch the session's programme again: from its start, when it allows start over,
     * and its recording, if any.
     */
    public StartOverPlaybackOptionModel getStartOverOptions() {
        StartOverPlaybackOptionModel model = new StartOverPlaybackOptionModel();
        ContentData program = programItem != null ? programItem : contentData;
        if (program != null && program.isStartoverEnabled()) {
            model.addOption(StartOverPlaybackOptionModel.ContentType.REPLAY, program);
        }
        Recording recording = getRecording();
        if (recording != null) {
            ContentData recorded = recordingItem != null ? recordingItem : contentData;
            model.addOption(RecordingUtils.INSTANCE.isOngoing(recording)
                    ? StartOverPlaybackOptionModel.ContentType.ONGOING_RECORDING
                    : StartOverPlaybackOptionModel.ContentType.COMPLETED_RECORDING, recorded);
        }
        return model;
    }
}
