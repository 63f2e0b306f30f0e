package com.symerex.client.vending.error;

import com.symerex.client.vending.VendingManager;

/**
 * A failure of the vending code, with the kind of error it was.
 */
public class VendingException extends Exception {
    public final VendingManager.ErrorType errorType;

    public VendingException(final VendingManager.ErrorType errorType, final String message) {
        super(message);
        this.errorType = errorType;
    }

    @Override
    public String toString() {
        return "VendingException{" + errorType + ": " + getMessage() + "}";
    }
}
