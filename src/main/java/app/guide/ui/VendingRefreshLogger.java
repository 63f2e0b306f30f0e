/*
 * Logs a DEBUG entry when the vending refresh completes, and VendingDismissListener uses the one
 * shared INSTANCE.
 */
package app.guide.ui;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

public final class VendingRefreshLogger implements rx.functions.Action0 {
    public static final VendingRefreshLogger INSTANCE = new VendingRefreshLogger();

    public VendingRefreshLogger() {
    }

    @Override
    public final void call() {
        Logger2.getInstance().log("Vending Dialog", EventConstants.LogLevel.DEBUG, "Vending refresh complete", new Object[0]);
    }
}
