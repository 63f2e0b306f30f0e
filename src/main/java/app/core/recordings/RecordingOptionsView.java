package app.core.recordings;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.alert2.InfoAlert;
import app.dictionary.StringDictionary;
import com.symerex.client.connect.core.datasources.ContentData;
import com.itv.tv.platform.R;

import rx.functions.Action0;

/**
 * What RecordingActionHandler shows while it records, cancels or deletes: each platform's
 * presenter (TV: app.recording.presenters.RecordingPresenter, mobile: app.recording.RecordingPresenter)
 * shows the details, options, extra-time and storage screens its own way; messages, progress and
 * the end of an action are shared here.
 */
public abstract class RecordingOptionsView {
    public final Context context;
    /** The texts the messages are built from. */
    public final StringDictionary dictionary = StringDictionary.getInstance();

    public RecordingOptionsView(Context context) {
        this.context = context;
    }

    /** Shows the recording's details screen. */
    public abstract void showDetails(ContentData content, ActionCallback callback);

    /** Shows the extra-time (post-roll) choice for the content, or asks first when coming from a dialog. */
    public abstract void showPostRollSettings(ContentData content, boolean fromSelectDialog,
                                              PostRollSettingsModel settings, DurationListener listener);

    /** Shows which of the content's assets to record. */
    public abstract void showOptions(ContentData content, ActionCallback callback);

    /** Warns that the recording may not fit the storage left; onConfirm records anyway. */
    public abstract void showStorageFullAlert(Action0 onConfirm, ActionCallback callback);

    /** Shows the series recording options. */
    public abstract void showSeriesOptions(SeriesOptionsLoader loader, ActionCallback callback);

    /** Takes a dialog the options model shows. */
    public abstract void attach(DialogFragment dialog);

    /** Lets go of the screens this view holds. */
    public abstract void release();

    /** Runs the action once a user is logged in; where no login is asked for, at once. */
    public void runWhenLoggedIn(Action0 action) {
        action.call();
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void enterFullscreen() {
    }

    public void exitFullscreen() {
    }

    public void setCallback(Action0 callback) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /** Runs an action that needs a logged-in user. */
    public void requestAction(Action0 action) {
        runWhenLoggedIn(action);
    }

    /** The action ended without changing anything: the progress goes and the caller is told. */
    public void onActionFinished(ActionCallback callback) {
        hideLoading();
        if (callback != null) {
            callback.onActionComplete(false, 0);
        }
    }

    /** The user backed out of the action. */
    public void cancelAction(ActionCallback callback) {
        onActionFinished(callback);
    }

    public void dismiss() {
        hideLoading();
    }

    public void detach() {
        hideLoading();
    }

    public void showDeleteProgress() {
        showLoading();
    }

    public void hideDeleteProgress() {
        hideLoading();
    }

    /** The Android context the view shows in. */
    public Context getAndroidContext() {
        return context;
    }

    public void hideProgress() {
        hideLoading();
    }

    /** The content is blacked out, so it can't be recorded. */
    public void showBlackoutError() {
        showMessage(R.string.alert_blackout_message);
    }

    public void showMessage(int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** No storage can be reached for recordings now. */
    public void showStorageUnavailable(ActionCallback callback) {
        showMessage(R.string.cannot_record_content_message);
        onActionFinished(callback);
    }

    /** The subscription gives no recording storage. */
    public void showNoQuotaMessage(ActionCallback callback) {
        showMessage(R.string.subscription_required_text);
        onActionFinished(callback);
    }

    /** The content is recorded: the choice is to stop or delete it, on its details screen. */
    public void showCancelOptions(ActionCallback callback) {
        onActionFinished(callback);
    }

    /** The content may be recorded: its recording options. */
    public void showRecordOptions(ContentData content, ActionCallback callback) {
        showOptions(content, callback);
    }

    /** An alert whose cancellation ends the action. */
    public InfoAlert.Builder createAlert(ActionCallback callback) {
        InfoAlert.Builder builder = new InfoAlert.Builder();
        builder.dismissListener = dialog -> hideLoading();
        builder.cancelListener = dialog -> onActionFinished(callback);
        return builder;
    }

    /**
     * The buttons of an alert that asks before an action: the positive one runs the action, any
     * other ends the action unchanged.
     */
    public app.alert2.BaseAlert.ButtonClickListener createButtonListener(Action0 onConfirm, ActionCallback callback) {
        return id -> {
            if (id == android.content.DialogInterface.BUTTON_POSITIVE && onConfirm != null) {
                onConfirm.call();
            } else {
                cancelAction(callback);
            }
        };
    }
}
