package e.a.a.a.a.playback;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import rx.functions.Action1;

/** Logs that the next episode could not be resolved; the player screen goes on as it is. */
public final class PostRollErrorLogger implements Action1<Throwable> {
    public static final PostRollErrorLogger INSTANCE = new PostRollErrorLogger();

    @Override
    public void call(Throwable error) {
        Logger2.getInstance().log("BackgroundPlaybackFragment", EventConstants.LogLevel.WARN, "next episode could not be resolved: {}", error);
    }
}
