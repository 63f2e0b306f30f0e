/*
 * Stateless Rx error callback, shared through INSTANCE, that logs a failed recording deletion at
 * ERROR level under the PlaybackResolutionPresenter tag, with the throwable appended.
 */
package media.player;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

public final class DeleteRecordingFailureHandler implements rx.functions.Action1 {
    public static final DeleteRecordingFailureHandler INSTANCE = new DeleteRecordingFailureHandler();

    @Override
    public final void call(Object value) {
        Throwable error = (Throwable) value;
        String tag = ResolutionErrorHandler.TAG;
        Logger2.getInstance().log("PlaybackResolutionPresenter", EventConstants.LogLevel.ERROR, "Failed to delete recording: " + error, new Object[0]);
    }
}
