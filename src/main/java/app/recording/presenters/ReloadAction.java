/*
 * Retry action that asks the fragment's view model to refresh; it changes no other state.
 */
package app.recording.presenters;

/**
 * Reload Manage Recording fragment
 */
public final class ReloadAction implements rx.functions.Action0 {
    public final ManageRecordingsFragment2 presenter;

    @Override
    public final void call() {
        this.presenter.viewModel.refresh();
    }

    public ReloadAction(ManageRecordingsFragment2 presenter) {
        this.presenter = presenter;
    }
}
