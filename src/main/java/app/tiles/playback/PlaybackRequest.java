package app.tiles.playback;

import com.symerex.client.connect.core.datasources.ContentData;

/**
 * A request to play a content item on TV: how PlaybackLauncher resolves it and how
 * PlaybackStarter sets the start state.
 */
public class PlaybackRequest {
    public final ContentData content;
    /** Starts at 0 without autoplay. */
    public boolean quickPlay;
    /** Starts muted (applies only without quickPlay). */
    public boolean muted;
    /** Starts at 0 instead of the saved position. */
    public boolean restart;
    /** The request plays the next episode. */
    public boolean nextEpisode;

    public PlaybackRequest(ContentData content) {
        this.content = content;
    }
}
