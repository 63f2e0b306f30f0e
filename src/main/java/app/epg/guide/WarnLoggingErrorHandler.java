/*
 * Stateless Rx error action, shared through one instance, that logs a failure of the all-regions
 * channel sync as a warning under the EPG manager's tag.
 */
package app.epg.guide;

import app.core.logging.Logger2;
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel;

public final class WarnLoggingErrorHandler implements rx.functions.Action1 {
    public static final WarnLoggingErrorHandler INSTANCE = new WarnLoggingErrorHandler();

    @Override
    public final void call(Object t) {
        Throwable throwable = (Throwable) t;
        Logger2.getInstance().log(EpgManager.TAG, LogLevel.WARN, "error from getSyncedChannelsFromAllRegions : {} ", new Object[]{throwable});
    }
}
