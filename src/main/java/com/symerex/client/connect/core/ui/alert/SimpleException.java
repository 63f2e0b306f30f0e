package com.symerex.client.connect.core.ui.alert;

/**
 * An error carrying its ErrorType, so that an ErrorAlert built from it shows that type's texts.
 */
public class SimpleException extends RuntimeException {
    private final ErrorType errorType;

    public SimpleException(final ErrorType errorType) {
        this(errorType, null);
    }

    public SimpleException(final String message) {
        this(ErrorType.GENERIC_ERROR, message);
    }

    public SimpleException(final ErrorType errorType, final String message) {
        super(message);
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return this.errorType;
    }
}
