/*
 * Stateless Rx error action, shared through one instance, that logs a failed badge load at error
 * level under the adapter's tag.
 */
package app.epg.guide;

import app.core.logging.Logger2;
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel;

public final class BadgeErrorLogger implements rx.functions.Action1 {
    public static final BadgeErrorLogger INSTANCE = new BadgeErrorLogger();

    @Override
    public final void call(Object t) {
        Throwable throwable = (Throwable) t;
        Logger2.getInstance().log("ProgramAdapter", LogLevel.ERROR, "Error loading badge: " + throwable);
    }
}
