/*
 * Ignores the emitted value itself and redraws tab 1 through showTab only when the fragment's
 * tabState already has tab 1 selected; otherwise nothing happens.
 */
package app.recording.presenters;

public final class RecordedTabObserver implements androidx.lifecycle.Observer {
    public final ManageRecordingsFragment2 presenter;

    @Override
    public final void onChanged(Object value) {
        ManageRecordingsFragment2 presenter = this.presenter;
        if (presenter.tabState.selectedTab == 1) {
            presenter.showTab(1);
        }
    }

    public RecordedTabObserver(ManageRecordingsFragment2 presenter) {
        this.presenter = presenter;
    }
}
