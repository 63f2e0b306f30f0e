package app.playback.streaming;

import media.init.PlaybackInfo;

/**
 * A stream session with the stream manager: started before playback, kept alive by heartbeats
 * and stopped at the end; each call answers whether the stream may go on.
 */
public interface StreamSession {

    StreamSessionResult start(PlaybackInfo item);

    StreamSessionResult heartbeat(PlaybackInfo item, long position);

    /** Seconds between heartbeats, as the stream manager last asked. */
    long getKeepAliveTime();

    void stop(PlaybackInfo item, long position);

    /** The stream manager's answer: allowed (with the stream's key, if any) or denied. */
    abstract class StreamSessionResult {

        public static final class StreamAllowed extends StreamSessionResult {
            /** The key stream URLs are encrypted with; null keeps the current one. */
            public final String encryptionKey;

            public StreamAllowed(String encryptionKey) {
                this.encryptionKey = encryptionKey;
            }
        }

        public static final class StreamDenied extends StreamSessionResult {
            /** The HTTP status the stream manager denied with (401, 403, 409, 412). */
            public final long errorType;
            /** The stream manager's message. */
            public final String reason;
            /** The diagnostic error code shown to the user. */
            public final String details;

            public StreamDenied(long errorType, String reason, String details) {
                this.errorType = errorType;
                this.reason = reason;
                this.details = details;
            }
        }
    }
}
