package media.init;

/**
 * How a playback request is authorized: whether the device checks are skipped, and whether a
 * stream session must be acquired from the stream manager first.
 */
public class PlaybackRequestOptions {
    /** Device checks run, and a stream session is acquired. */
    public static final PlaybackRequestOptions DEFAULT = new PlaybackRequestOptions(false, true);

    public final boolean skipPlaybackChecks;
    public final boolean requiresStreamSession;

    public PlaybackRequestOptions(boolean skipPlaybackChecks, boolean requiresStreamSession) {
        this.skipPlaybackChecks = skipPlaybackChecks;
        this.requiresStreamSession = requiresStreamSession;
    }
}
