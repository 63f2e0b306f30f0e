package media.player;

import media.init.ExtendedPlaybackInfo;
import media.init.PlaybackInfo;

/**
 * Immutable holder tying a player to the stream and playback speed it was started with.
 */
public class PlaybackParams implements PlaybackHook {
    public final BasePlayer owner;
    public final float speed;
    public final PlaybackInfo stream;

    public PlaybackParams(BasePlayer owner, PlaybackInfo stream, float speed) {
        this.owner = owner;
        this.stream = stream;
        this.speed = speed;
    }

    /** True when the stream carries dynamically inserted ads (its info names an ad tag). */
    public boolean isDaiSource() {
        return stream instanceof ExtendedPlaybackInfo && ((ExtendedPlaybackInfo) stream).getAdTag() != null;
    }
}
