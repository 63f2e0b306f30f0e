package app.main.client.core.tv.playback;

import com.symerex.client.connect.core.media.constants.MediaConstants;

import app.epg.guide.ChannelItem;
import app.playback.MediaSessionHolder;
import app.playback.model.PlaybackSession;

/**
 * What the TV player plays now, as the screens outside it ask it.
 */
public final class PlaybackState {
    private PlaybackState() {
    }

    /** The channel the main session plays live; null when nothing or no live channel plays. */
    public static ChannelItem getCurrentChannel() {
        PlaybackSession session = MediaSessionHolder.getInstance().getSession();
        if (session == null || session.mediaType != MediaConstants.MEDIA_TYPE.LIVE) {
            return null;
        }
        return session.getChannelInfo();
    }
}
