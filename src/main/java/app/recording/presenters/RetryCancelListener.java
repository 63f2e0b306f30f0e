/*
 * Error dialog listener for the manage recordings fragment. Cancel pops the current screen through
 * the fragment's screen cast to MainUiController, and retry runs the stored action.
 */
package app.recording.presenters;

import app.error.ui.ErrorAlert;
import app.tvcontroller.MainUiController;

/**
* ErrorDialog listener
*/
public class RetryCancelListener implements ErrorAlert.ErrorDialogListener {
    public final ManageRecordingsFragment2 owner;
    public final rx.functions.Action0 retryAction;

    public RetryCancelListener(ManageRecordingsFragment2 owner, rx.functions.Action0 retryAction) {
        this.owner = owner;
        this.retryAction = retryAction;
    }

    @Override
    public void onCancel() {
        ((MainUiController)owner.uiFragmentInterface).doPop(true);
    }

    @Override
    public void onRetry() {
        rx.functions.Action0 action = retryAction;
        // With a null retry action, retry does nothing.
        if(action != null) {
            action.call();
        }
    }
}
