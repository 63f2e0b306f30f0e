package app.playback.stream;

/**
 * Told when the stream manager denies a stream: its status, message and diagnostic code.
 */
public interface StreamErrorSink {
    void onError(long errorType, String reason, String details);
}
