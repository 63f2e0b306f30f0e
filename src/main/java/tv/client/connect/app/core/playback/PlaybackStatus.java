package tv.client.connect.app.core.playback;

import app.playback.MediaSessionHolder;
import app.playback.model.PlaybackSession;

/**
 * What the player plays now, as the details screens read it before offering to play: the main
 * session's content, read again from the player on each refresh.
 */
public final class PlaybackStatus {
    public static final PlaybackStatus instance = new PlaybackStatus();

    /** What the main session played at the last refresh; null when nothing played. */
    public PlaybackSession current;

    private PlaybackStatus() {
    }

    public void refresh() {
        current = MediaSessionHolder.getInstance().getSession();
    }
}
