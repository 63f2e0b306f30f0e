package app.playback.params;

/**
 * What a playback request needs before it may start: the device checks, and a stream session from
 * the stream limit service.
 */
public class PlaybackRequestOptions {
    public boolean skipPlaybackChecks;
    public boolean requiresStreamSession = true;
}
