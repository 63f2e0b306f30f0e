package app.playback.streaming;

import media.init.PlaybackInfo;

/**
 * A session with the stream limit service: a playback asks to start, keeps its slot with
 * heartbeats while it plays, and gives it back when it stops.
 */
public interface StreamSession {
    /** Asks for a stream slot for the item. */
    StreamSessionResult start(PlaybackInfo item);

    /** Keeps the item's slot; the service may take it away. */
    StreamSessionResult heartbeat(PlaybackInfo item, long position);

    /** How long, in milliseconds, a slot lives without a heartbeat. */
    long getKeepAliveTime();

    /** Gives the item's slot back. */
    void stop(PlaybackInfo item, long position);

    /** What the service answered. */
    abstract class StreamSessionResult {
        /** The stream may play; the key (if any) decrypts its urls. */
        public static class StreamAllowed extends StreamSessionResult {
            public final String encryptionKey;

            public StreamAllowed(String encryptionKey) {
                this.encryptionKey = encryptionKey;
            }
        }

        /** The stream may not play: the service's status, its message and the error code to show. */
        public static class StreamDenied extends StreamSessionResult {
            public final long errorType;
            public final String reason;
            public final String details;

            public StreamDenied(long errorType, String reason, String details) {
                this.errorType = errorType;
                this.reason = reason;
                this.details = details;
            }

            public long getErrorType() {
                return errorType;
            }

            public String getReason() {
                return reason;
            }

            public String getDetails() {
                return details;
            }
        }
    }
}
