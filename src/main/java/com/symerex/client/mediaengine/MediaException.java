package com.symerex.client.mediaengine;

/**
 * A media engine failure: the engine's error code (0 when it wraps another failure) and its
 * message.
 */
public class MediaException extends Exception {
    private final long errorCode;

    public MediaException(long errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public MediaException(Throwable cause) {
        super(cause != null ? cause.getMessage() : null, cause);
        this.errorCode = 0L;
    }

    public MediaException(String message, Throwable cause) {
        super(message, cause);
        this.errorCode = 0L;
    }

    public long getErrorCode() {
        return errorCode;
    }
}
