/*
 * Error action for the first inline view load. It logs the throwable's message at ERROR under the
 * controller's tag and leaves the controller state as it is, so nothing is rendered for that
 * selection.
 */
package app.ui.inline;

import app.core.logging.Logger2;

import com.symerex.client.connect.core.log.event.EventConstants;

public final class InlineViewLoadErrorHandler implements rx.functions.Action1<Throwable> {
    public static final InlineViewLoadErrorHandler INSTANCE = new InlineViewLoadErrorHandler();

    @Override
    public final void call(Throwable th) {
        String str = InlineViewController.TAG;
        Object[] objArr = new Object[1];
        objArr[0] = th.getMessage();
        Logger2.getInstance().log(str, EventConstants.LogLevel.ERROR, "Failed to load inline view {}", objArr);
    }
}
