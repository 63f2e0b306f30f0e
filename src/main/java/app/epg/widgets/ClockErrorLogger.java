/*
 * Error callback for BrowseUtils.startClock that logs the failure at error level under
 * BrowseUtils.TAG. It keeps no state, so one INSTANCE serves every clock.
 */
package app.epg.widgets;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import rx.functions.Action1;

public final class ClockErrorLogger implements Action1<Throwable> {
    public static final ClockErrorLogger INSTANCE = new ClockErrorLogger();

    @Override
    public final void call(Throwable e) {
        Logger2.getInstance().log(BrowseUtils.TAG, EventConstants.LogLevel.ERROR, "Failed to update EPG Clock with error: " + e, new Object[0]);
    }
}
