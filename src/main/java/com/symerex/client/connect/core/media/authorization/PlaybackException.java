package com.symerex.client.connect.core.media.authorization;

/**
 * A playback that may not start: its error code (1: a login is needed), the service's own code
 * when it gave one, and the code shown to the user.
 */
public class PlaybackException extends RuntimeException {
    public static final int LOGIN_REQUIRED = 1;
    public static final int STREAM_DENIED = 6;

    public final int errorCode;
    public final Long causeCode;
    public final String diagnosticCode;

    public PlaybackException(int errorCode, String message) {
        this(errorCode, message, null, null);
    }

    public PlaybackException(int errorCode, String message, Long causeCode, String diagnosticCode) {
        super(message);
        this.errorCode = errorCode;
        this.causeCode = causeCode;
        this.diagnosticCode = diagnosticCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Long getCauseCode() {
        return causeCode;
    }

    public String getDiagnosticCode() {
        return diagnosticCode;
    }
}
