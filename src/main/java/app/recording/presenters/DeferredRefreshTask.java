package app.recording.presenters;

public final class DeferredRefreshTask implements Runnable {
    public final ManageRecordingsFragment2 presenter;

    @Override
    public final void run() {
        ManageRecordingsFragment2 presenter = this.presenter;
        // The meter row is refreshed only when the selection moves from past the second row
        // straight to it; savedPosition is updated only in that case.
        if (presenter.savedPosition > 1 && presenter.gridFragment.getSelectedPosition() == 0) {
            presenter.rowsAdapter.notifyArrayItemRangeChanged(0, 1);
            presenter.savedPosition = presenter.gridFragment.getSelectedPosition();
        }
    }

    public DeferredRefreshTask(ManageRecordingsFragment2 presenter) {
        this.presenter = presenter;
    }
}
