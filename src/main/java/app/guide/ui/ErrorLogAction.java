/*
 * Shared RxJava error handler that logs a failed batch load at error level under the
 * RefreshScheduler tag. Its one static instance serves every caller.
 */
package app.guide.ui;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import rx.functions.Action1;

public final class ErrorLogAction implements Action1<Throwable> {
    public static final ErrorLogAction instance = new ErrorLogAction();

    @Override
    public final void call(Throwable throwable) {
        String tag = RefreshScheduler.TAG;
        Logger2.getInstance().log(RefreshScheduler.TAG, EventConstants.LogLevel.ERROR, "Failed to load next batch with error: "+throwable, new Object[0]);
    }
}
