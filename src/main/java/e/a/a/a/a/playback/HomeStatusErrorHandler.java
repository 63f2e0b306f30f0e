package e.a.a.a.a.playback;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import rx.functions.Action1;

/** Logs that the in-home status updates failed; the player screen goes on as it is. */
public final class HomeStatusErrorHandler implements Action1<Throwable> {
    public static final HomeStatusErrorHandler INSTANCE = new HomeStatusErrorHandler();

    @Override
    public void call(Throwable error) {
        Logger2.getInstance().log("BackgroundPlaybackFragment", EventConstants.LogLevel.WARN, "in-home status updates failed: {}", error);
    }
}
