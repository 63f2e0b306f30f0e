/*
 * Turns a failed recordings load into an error dialog: each non-null RecordedDataUpdated sent to
 * this observer yields a dialog whose retry button runs the update's own retry action through a
 * RetryLoadAction bound to the owning fragment. A null emission is ignored.
 */
package app.recording.presenters;

import app.text.CollectionUtils;
import app.core.recordings.RecordingsViewModel;
import app.error.ui.ErrorAlert;
import app.error.ui.ErrorRetryAction;

public final class LoadRecordingsErrorHandler implements androidx.lifecycle.Observer {
    public final ManageRecordingsFragment2 presenter;

    @Override
    public final void onChanged(Object value) {
        ManageRecordingsFragment2 presenter = this.presenter;
        // A value of any other type fails here with a ClassCastException, before the null check is
        // reached.
        RecordingsViewModel.RecordedDataUpdated it = (RecordingsViewModel.RecordedDataUpdated) value;
        if (it != null) {
            Throwable error = it.error;
            rx.functions.Action0 retry = it.retryAction;
            ErrorAlert.ErrorDialogBuilder builder = new ErrorAlert.ErrorDialogBuilder(CollectionUtils.stringPlusThrowable(
                    "Manage recordings: load all recordings error: ", error));
            RetryLoadAction retryLoadAction = new RetryLoadAction(presenter, retry);
            builder.buttonListener = new ErrorRetryAction(retryLoadAction);
            builder.cause = error;
            builder.checkConnectivity(presenter.getContext());
            builder.showDialog();
        }
    }

    public LoadRecordingsErrorHandler(ManageRecordingsFragment2 presenter) {
        this.presenter = presenter;
    }
}
