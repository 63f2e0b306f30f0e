/*
 * Handles the answer to the extend confirmation alert. On the positive button it passes the
 * prepared extra-time dialog to the presenter's model to show; any other button does nothing.
 */
package app.recording;

import app.alert2.BaseAlert;
import app.core.recordings.ActionPresenter;

public final class ConfirmDialogListener implements BaseAlert.ButtonClickListener {
    public final RecordingPresenter presenter;
    public final ExtraTimeDialogFragment request;

    public ConfirmDialogListener(RecordingPresenter p, ExtraTimeDialogFragment r) {
        presenter = p;
        request = r;
    }

    @Override
    public final void onDialogButtonClicked(int id) {
        RecordingPresenter presenter = this.presenter;
        ExtraTimeDialogFragment request = this.request;
        // Only the positive button opens the extend dialog
        if (id == -1) {
            // The model is read when the button is pressed, so if the presenter was released while
            // the alert was open, the dialog is not shown.
            ActionPresenter model = presenter.model;
            if (model != null) {
                model.showDialog(request);
            }
        }
    }
}
