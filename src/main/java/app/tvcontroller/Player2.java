package app.tvcontroller;

import android.content.DialogInterface;

import app.recording.presenters.ManageRecordingsFragment2;

/**
 * Dismiss listener of the recording quota downgrade alert: when the manage recordings screen was
 * the current one as the alert came up, and still is, its recordings are loaded again under the
 * reduced quota.
 */
public final class Player2 implements DialogInterface.OnDismissListener {
    public final TvControllerFragment host;
    public final boolean manageScreenShown;

    public Player2(TvControllerFragment host, boolean manageScreenShown) {
        this.host = host;
        this.manageScreenShown = manageScreenShown;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (manageScreenShown && ((MainUiController) host.presenter).currentFragment instanceof ManageRecordingsFragment2) {
            ((ManageRecordingsFragment2) ((MainUiController) host.presenter).currentFragment).viewModel.refresh();
        }
    }
}
