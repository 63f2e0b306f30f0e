/*
 * Logs the message of an error from the live fragment's stream at error level, then hides the
 * fragment's progress indicator.
 */
package e.a.a.a.d.guide;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.mobile.epg.LiveFragment;

import rx.functions.Action1;
import app.core.logging.Logger2;

public final class ErrorLogAction implements Action1 {
    public final LiveFragment fragment;

    public ErrorLogAction(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object object) {
        // The value is cast without a check, so only Throwable values may reach this action.
        Throwable error = (Throwable) object;
        Logger2.getInstance().log(LiveFragment.TAG, EventConstants.LogLevel.ERROR, error.getMessage(), new Object[0]);
        fragment.hideProgress();
    }
}
