/*
 * Logs a failed vending refresh at ERROR level, appending the Throwable's text to the message.
 */
package app.guide.ui;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

public final class VendingErrorLogger implements rx.functions.Action1 {
    public static final VendingErrorLogger INSTANCE = new VendingErrorLogger();

    public VendingErrorLogger() {
    }

    @Override
    public final void call(Object error) {
        // Because of the cast, a non-Throwable argument throws ClassCastException.
        Logger2.getInstance().log("Vending Dialog", EventConstants.LogLevel.ERROR, "Failed to refresh vending with exception: " + ((Throwable) error));
    }
}
