package app.core.recordings;

import android.content.DialogInterface;

import com.itv.tv.platform.R;
import com.symerex.client.rest.MobiErrorException;

import app.alert2.InfoAlert;
import app.dictionary.StringDictionary;
import app.tvcontroller.StringUtils;

import rx.functions.Action0;

/**
 * The alert for a recording request that failed: the server's message where it gives one, a
 * "try again" button when there is a retry action, and the completed action when the alert is
 * closed any other way.
 */
public class RecordingErrorDialog {
    public final Throwable error;
    public final Action0 retry;
    public final Action0 completed;
    public final StringDictionary dictionary;

    public RecordingErrorDialog(Throwable error, Action0 retry, Action0 completed, StringDictionary dictionary) {
        this.error = error;
        this.retry = retry;
        this.completed = completed;
        this.dictionary = dictionary;
    }

    public void show() {
        InfoAlert.Builder builder = new InfoAlert.Builder();
        builder.titleId = R.string.server_error_alert_title;
        String message = error instanceof MobiErrorException ? ((MobiErrorException) error).getErrorMessage() : null;
        if (StringUtils.isNotEmpty(message)) {
            builder.message = message;
        } else if (dictionary != null) {
            builder.message = dictionary.getText(R.string.server_error_alert_message);
        } else {
            builder.messageId = R.string.server_error_alert_message;
        }
        if (retry != null) {
            builder.setButtonTexts(R.string.try_again, -1, R.string.cancel);
        } else {
            builder.setButtonTexts(R.string.ok, -1, -1);
        }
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
