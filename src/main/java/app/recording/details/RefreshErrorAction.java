/*
 * Handles a failed recorded-episodes refresh: hides the spinner, logs the error and resets the
 * alert queue. It then shows an error dialog whose button retries through the fragment.
 */
package app.recording.details;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.rest.RestUtil;

import app.alert2.BaseAlert;
import app.error.codes.ErrorCodeBuilder;
import app.error.ui.ErrorRetryAction;
import app.error.ui.ErrorAlert.ErrorDialogBuilder;
import app.core.logging.Logger2;
import app.tvcontroller.TvControllerFragment;

import rx.functions.Action1;

public final class RefreshErrorAction implements Action1<Throwable> {
    public final RecordedDetailsFragment fragment;

    public RefreshErrorAction(RecordedDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable error) {
        RecordedDetailsFragment f = fragment;

        ((TvControllerFragment) f.channelInterface).hideSpinner();
        Logger2.getInstance().log(RecordedDetailsFragment.TAG, EventConstants.LogLevel.DEBUG,
                "Error loading content data: " + error);
        BaseAlert.resetQueue();

        String errorMsg = "Refresh recordings failed with error: " + error.getMessage();
        Integer diagnosticCode = RestUtil.diagnosticCode(error);
        // Without a diagnostic code the dialog message is an empty string; otherwise a NET code is
        // built with the diagnostic number as its sub-code and with the throwable attached.
        String errorCode;
        if (diagnosticCode == null) {
            errorCode = "";
        } else {
            ErrorCodeBuilder codeBuilder = new ErrorCodeBuilder("NET");
            codeBuilder.setSubCode(diagnosticCode);
            codeBuilder.withThrowable(error);
            errorCode = codeBuilder.build();
        }

        ErrorDialogBuilder dialogBuilder = new ErrorDialogBuilder(errorMsg)
                .setMessage(errorCode);
        // The retry button wraps a RefreshRetryAction for this fragment, and the error is also
        // attached as the dialog's cause.
        dialogBuilder.buttonListener = new ErrorRetryAction(new RefreshRetryAction(f));
        dialogBuilder.cause = error;
        dialogBuilder.showDialog();
    }
}
