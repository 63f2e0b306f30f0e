package app.recording.presenters;

public final class DeferredRefreshTask implements Runnable {
    public final ManageRecordingsFragment2 presenter;

    @Override
    public final void run() {
        ManageRecordingsFragment2 presenter = this.presenter;
        // The header is refreshed only when the count falls from more than one straight to zero;
        // previousCount is updated only in that case.
        if (presenter.previousCount > 1 && presenter.recordingCounter.count == 0) {
            presenter.rowsAdapter.notifyArrayItemRangeChanged(0, 1);
            presenter.previousCount = presenter.recordingCounter.count;
        }
    }

    public DeferredRefreshTask(ManageRecordingsFragment2 presenter) {
        this.presenter = presenter;
    }
}
