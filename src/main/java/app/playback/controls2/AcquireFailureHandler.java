/*
 * Handles a failed attempt to get playable content: the emitted throwable is logged at error level
 * under the flow controller's tag, then passed with the activity, the content and the
 * error-display flag to PlaybackFlowController.reportPlaybackError.
 */
package app.playback.controls2;

import android.app.Activity;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

public final class AcquireFailureHandler implements rx.functions.Action1 {
    public final Activity activity;
    public final ContentData content;
    public final boolean showError;

    public AcquireFailureHandler(Activity activity, ContentData content, boolean showError) {
        this.activity = activity;
        this.content = content;
        this.showError = showError;
    }
    @Override
    public void call(Object failure) {
        // The cast expects the emitted value to be a Throwable; any other type throws
        // ClassCastException.
        Throwable error = (Throwable) failure;
        Logger2.getInstance().log(PlaybackFlowController.TAG, EventConstants.LogLevel.ERROR,
                "Failed to acquire playable content with error:" + error);
        PlaybackFlowController.reportPlaybackError(error, activity, content, showError);
    }
}
