package app.recording.presenters;

import app.error.ui.ErrorAlert;

/**
 * The manage-recordings load error's buttons: retry runs the view model's retry; cancel takes the
 * progress away and leaves what is shown.
 */
public final class RetryLoadAction implements ErrorAlert.ErrorDialogListener {
    public final ManageRecordingsFragment2 presenter;
    public final rx.functions.Action0 retry;

    public RetryLoadAction(ManageRecordingsFragment2 presenter, rx.functions.Action0 retry) {
        this.presenter = presenter;
        this.retry = retry;
    }

    @Override
    public void onRetry() {
        if (retry != null) {
            retry.call();
        }
    }

    @Override
    public void onCancel() {
        presenter.setProgressVisible(false);
    }
}
