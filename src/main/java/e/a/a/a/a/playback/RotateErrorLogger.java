/*
 * Logs each failure of the marketing-tile rotation's image loads as a warning under
 * MarketingTileManager's tag. It holds no state, so the single shared INSTANCE is enough.
 */
package e.a.a.a.a.playback;

import app.core.logging.Logger2;
import com.symerex.client.connect.core.log.event.EventConstants;

/**
 * Logs errors from the marketing tile rotation.
 */
public final class RotateErrorLogger implements rx.functions.Action1 {

    public static final RotateErrorLogger INSTANCE = new RotateErrorLogger();

    @Override
    public void call(Object o) {
        Throwable t = (Throwable) o;
        Logger2.getInstance().log(MarketingTileManager.TAG, EventConstants.LogLevel.WARN, "rotateTiles image load failed: {}", t);
    }
}
