/*
 * Error handler for an Rx stream that logs the throwable's message at ERROR under EpgFragment's
 * tag, then calls onLoadError on the held fragment. A null throwable throws before onLoadError
 * runs.
 */
package app.epg.guide;

import app.core.logging.Logger2;
import com.symerex.client.connect.core.log.event.EventConstants;

import rx.functions.Action1;

/**
 * Logs the error message and then notifies the fragment.
 */
public final class ErrorLogAction2 implements Action1<Throwable> {
    public final EpgFragment presenter;

    public ErrorLogAction2(EpgFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Throwable t) {
        Logger2.getInstance().log(EpgFragment.TAG, EventConstants.LogLevel.ERROR, t.getMessage(), new Object[0]);
        presenter.onLoadError();
    }
}
