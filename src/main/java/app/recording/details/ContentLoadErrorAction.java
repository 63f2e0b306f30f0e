/*
 * Handles a failed scheduled-recordings load: hides the spinner, lets the screen toast its fetch
 * error if the model flagged one, and logs the error message at debug level.
 */
package app.recording.details;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import app.tvcontroller.TvControllerFragment;

import rx.functions.Action1;

public final class ContentLoadErrorAction implements Action1<Throwable> {
    public final ScheduledDetailsFragment presenter;

    public ContentLoadErrorAction(ScheduledDetailsFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable error) {
        ScheduledDetailsFragment p = presenter;
        ((TvControllerFragment) p.channelInterface).hideSpinner();
        p.showFetchError();
        Logger2.getInstance().log(ScheduledDetailsFragment.TAG, EventConstants.LogLevel.DEBUG,
                "Error loading content data: " + error.getMessage());
    }
}
