/*
 * Builds an error alert from the stored error, retry and completion actions. Nothing is shown
 * until show is called, and each call builds and shows a new alert.
 */
package app.core.recordings;

import android.content.DialogInterface;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;

import app.alert2.ErrorAlert;
import app.dictionary.StringDictionary;
import app.tvcontroller.StringUtils;

import rx.functions.Action0;

/**
 * Tells the user that a recording action failed. With a retry action it offers Retry and Cancel
 * (Retry runs it again); else OK. The completed action runs when the dialog is left any other way.
 */
public class RecordingErrorDialog {
    public final Throwable error;
    public final Action0 retry;
    /**
     * Runs on any non-positive button. It also runs on the positive button when there is no retry
     * action. It may be null.
     */
    public final Action0 completed;
    public final StringDictionary dictionary;

    public RecordingErrorDialog(Throwable error, Action0 retry, Action0 completed, StringDictionary dictionary) {
        this.error = error;
        this.retry = retry;
        this.completed = completed;
        this.dictionary = dictionary;
    }

    public void show() {
        // The error's own type is used only for a SimpleException that carries one. Any other
        // error, including null, falls back to the generic type.
        ErrorType errorType = error instanceof SimpleException && ((SimpleException) error).getErrorType() != null
                ? ((SimpleException) error).getErrorType() : ErrorType.GENERIC_ERROR;
        ErrorAlert.Builder builder = new ErrorAlert.Builder(errorType);
        builder.title = dictionary.getText(R.string.manage_recording_error_alert_title);
        // A null error or an empty message falls back to the server-error text.
        String message = error != null ? error.getMessage() : null;
        builder.message = StringUtils.isNotEmpty(message) ? message : dictionary.getText(R.string.server_error_title);
        builder.cause = error;
        if (retry != null) {
            builder.positiveButtonTextId = R.string.no_location_retry;
            builder.negativeButtonTextId = R.string.cancel;
        } else {
            builder.positiveButtonTextId = R.string.ok;
        }
        builder.cancelable = true;
        // Without a retry action the OK button is the positive one, so it reaches completed like
        // any other button.
        builder.buttonListener = id -> {
            if (id == DialogInterface.BUTTON_POSITIVE && retry != null) {
                retry.call();
            } else if (completed != null) {
                completed.call();
            }
        };
        builder.showDialog();
    }
}
