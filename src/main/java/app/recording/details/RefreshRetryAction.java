package app.recording.details;

import app.error.ui.ErrorAlert;
import app.tvcontroller.TvControllerFragment;

/**
 * The recorded episodes' load error buttons: retry loads them again; cancel takes the progress
 * away.
 */
public final class RefreshRetryAction implements ErrorAlert.ErrorDialogListener {
    public final RecordedDetailsFragment fragment;

    public RefreshRetryAction(RecordedDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadRecordings();
    }

    @Override
    public void onCancel() {
        if (fragment.channelInterface != null) {
            ((TvControllerFragment) fragment.channelInterface).hideSpinner();
        }
    }
}
