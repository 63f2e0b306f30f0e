package app.core.recordings;

import androidx.fragment.app.DialogFragment;

import rx.functions.Action0;

/**
 * The mobile screen a recording action runs on (the details activity or fragment): the mobile
 * RecordingPresenter asks it for a login before an action, for its progress and blocking progress,
 * and to show the recording dialogs.
 */
public interface ActionPresenter {
    String TAG = "ActionPresenter";

    /** Runs the action once a user is logged in and a profile chosen. */
    void runWhenLoggedIn(Action0 action);

    void showProgress();

    void hideProgress();

    /** Shows the progress and keeps the window from taking input meanwhile. */
    void showBlockingProgress();

    void hideBlockingProgress();

    void showDialog(DialogFragment dialog);
}
