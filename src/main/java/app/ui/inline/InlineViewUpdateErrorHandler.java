/*
 * Error action for a debounced reload. It logs the throwable's message at ERROR under the
 * controller's tag. The pending-update flag that select set stays set, because only the success
 * action clears it.
 */
package app.ui.inline;

import app.core.logging.Logger2;

import com.symerex.client.connect.core.log.event.EventConstants;

public final class InlineViewUpdateErrorHandler implements rx.functions.Action1<Throwable> {
    public static final InlineViewUpdateErrorHandler INSTANCE = new InlineViewUpdateErrorHandler();

    @Override
    public final void call(Throwable th) {
        String str = InlineViewController.TAG;
        Object[] objArr = new Object[1];
        objArr[0] = th.getMessage();
        Logger2.getInstance().log(str, EventConstants.LogLevel.ERROR, "Failed to update inline view {}", objArr);
    }
}
