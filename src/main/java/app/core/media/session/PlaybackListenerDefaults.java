/*
 * Each static method is a no-op default for one playback-session event. It takes the listener as a
 * plain Object plus that event's values and returns at once without reading any of them, so a null
 * argument or any listener type has no effect.
 */
package app.core.media.session;

/**
 * The default handling of the playback session's events, for listeners that leave an event to it:
 * a listener that does not act on an event does nothing on it. Each takes the listener first.
 */
public final class PlaybackListenerDefaults {
    /**
     * The constructor is private, so the class is not instantiated from outside and its methods
     * are reached statically.
     */
    private PlaybackListenerDefaults() {
    }

    public static void onBuffering(Object listener) {
    }

    public static void onComplete(Object listener) {
    }

    public static void onCustomEvent(Object listener, Object event) {
    }

    public static void onData(Object listener, byte[] data) {
    }

    public static void onMediaEvent(Object listener, Object stats, Object metrics) {
    }

    public static void onMetadata(Object listener, Object value) {
    }

    public static void onPaused(Object listener) {
    }

    public static void onPlaybackError(Object listener, Object metrics) {
    }

    public static void onPlaybackFinished(Object listener) {
    }

    public static void onPlaybackPositionUpdate(Object listener, long position) {
    }

    public static void onPrepared(Object listener) {
    }

    public static void onProgramChanged(Object listener, Object program, Object type, boolean changed) {
    }

    /**
     * No relation between position and buffered position is checked; any pair of values is
     * accepted and dropped.
     */
    public static void onProgress(Object listener, long positionMs, long bufferedPositionMs) {
    }

    public static void onReady(Object listener) {
    }

    public static void onRecovered(Object listener) {
    }

    public static void onRelease(Object listener) {
    }

    public static void onReset(Object listener) {
    }

    public static void onResumed(Object listener) {
    }

    public static void onSeekEnd(Object listener) {
    }

    /**
     * A range with start greater than end is ignored like any other range.
     */
    public static void onSeekRangeChanged(Object listener, long start, long end) {
    }

    public static void onSeekStart(Object listener) {
    }

    public static void onSessionEnded(Object listener) {
    }

    public static void onStalled(Object listener) {
    }

    public static void onStopped(Object listener) {
    }

    public static void onTimedMetadata(Object listener, byte[] data) {
    }

    /**
     * The list is a raw type and is never read, so its element types are not checked here.
     */
    public static void onTracksChanged(Object listener, java.util.List tracks, Object selectedTrack) {
    }
}
