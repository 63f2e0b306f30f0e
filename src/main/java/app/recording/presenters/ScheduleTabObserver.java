/*
 * Ignores the emitted value itself and redraws tab 2 through showTab only when the fragment's
 * tabState already has tab 2 selected; otherwise nothing happens.
 */
package app.recording.presenters;

public final class ScheduleTabObserver implements androidx.lifecycle.Observer {
    public final ManageRecordingsFragment2 presenter;

    @Override
    public final void onChanged(Object value) {
        ManageRecordingsFragment2 presenter = this.presenter;
        if (presenter.tabState.selectedTab == 2) {
            presenter.showTab(2);
        }
    }

    public ScheduleTabObserver(ManageRecordingsFragment2 presenter) {
        this.presenter = presenter;
    }
}
