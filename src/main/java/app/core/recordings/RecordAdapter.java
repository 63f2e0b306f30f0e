/*
 * Wraps a pending delete request in a new two-button alert on each call. The request runs only on
 * the positive button.
 */
package app.core.recordings;

import android.content.DialogInterface;

import com.itv.tv.platform.R;

import app.alert2.InfoAlert;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * The confirm step of deleting a recording: Delete runs the request, No backs out and tells the
 * caller.
 */
public final class RecordAdapter<T> implements Action1<Action0> {
    public final RecordingOptionsView view;
    public final ActionCallback caller;

    public RecordAdapter(RecordingOptionsView view, ActionCallback caller) {
        this.view = view;
        this.caller = caller;
    }

    @Override
    public void call(Action0 request) {
        InfoAlert.Builder builder = new InfoAlert.Builder();
        builder.titleId = R.string.delete_recording_alert_title;
        builder.setButtonTexts(R.string.recording_not_available_delete_button, -1, R.string.rec_alert_no);
        builder.cancelable = true;
        // Any other button id reaches cancelAction, which by default hides loading and reports
        // failure with action 0. With a null view the caller is not told.
        builder.buttonListener = id -> {
            if (id == DialogInterface.BUTTON_POSITIVE) {
                request.call();
            } else if (view != null) {
                view.cancelAction(caller);
            }
        };
        builder.showDialog();
    }
}
