package app.client.connect.platform.core.media.limits;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.ChannelData;
import com.symerex.client.rest.data.ProgramData;

import app.content.util.ContentUtils;
import app.playback.MediaSessionHolder;
import app.playback.model.PlaybackSession;
import app.util.TimeUtils;

import rx.Observable;

/**
 * The end of a channel's stream. A channel whose playback is limited to its programmes (played
 * from their start, by catch-up or time shift) ends with the programme; what follows on the
 * channel is then looked up, so the post-roll can offer it.
 */
public class StreamingLimitChecker {

    /** True when the channel's stream ends with each programme (catch-up or time shift). */
    public boolean isLimited(ChannelData channel) {
        return channel != null
                && (Boolean.TRUE.equals(channel.is_catchup_enabled) || Boolean.TRUE.equals(channel.is_timeshift_enabled));
    }

    /**
     * The programme that follows the one the main session played on the channel (from now when it
     * played none), as content; it emits null when the guide has none.
     */
    public Observable<ContentData> checkStreamingLimit(ChannelData channel) {
        PlaybackSession session = MediaSessionHolder.getInstance().getSession();
        ProgramData current = session != null ? session.getProgramData() : null;
        // The guide's store counts a programme's end second as its own too, so the one after it is
        // looked up a second later (else the programme played may be found again).
        long after = current != null && current.end_time > 0 ? current.end_time + 1 : TimeUtils.serverTimeSeconds();
        return AppManager.coreController.getGuideRepository().getProgramAtTime(channel.id, after)
                .map(program -> program != null ? ContentUtils.fromProgram(program) : null)
                .toObservable();
    }
}
