/*
 * Handles results -1, -2 and -3 from the alert built in RecordingPresenter.showStorageFullAlert.
 * It either runs the pending action, finishes the callback and opens manage recordings, or only
 * finishes the callback.
 */
package app.recording.presenters;

import app.core.recordings.ActionCallback;
import app.alert2.BaseAlert;
import app.tvcontroller.MainUiController;
import app.tv.fragments.UiFragmentInterface;

public final class RecordAlertDialogListener implements BaseAlert.ButtonClickListener {
    public final RecordingPresenter presenter;
    public final rx.functions.Action0 action;
    public final ActionCallback listener;

    public RecordAlertDialogListener(RecordingPresenter presenter, rx.functions.Action0 action, ActionCallback listener) {
        this.presenter = presenter;
        this.action = action;
        this.listener = listener;
    }

    @Override
    public void onDialogButtonClicked(int result) {
        RecordingPresenter recordingPresenter = presenter;
        rx.functions.Action0 pendingAction = action;
        ActionCallback callback = listener;
        // Result -1 runs the action only when one was supplied. With a null action no later check
        // matches, so nothing happens and the callback is not finished.
        if(result == -1 && pendingAction != null) {
            pendingAction.call();
        } else if(result == -2) {
            // Result -2 finishes the callback before pushing a new manage recordings screen, and
            // -3 only finishes it. Any other result is ignored.
            recordingPresenter.onActionFinished(callback);
            UiFragmentInterface screen = recordingPresenter.screen;
            ManageRecordingsFragment2 manageRecordingsFragment = new ManageRecordingsFragment2();
            ((MainUiController)screen).pushFragment(manageRecordingsFragment, true);
        } else if(result == -3) {
            recordingPresenter.onActionFinished(callback);
        }

    }
}
