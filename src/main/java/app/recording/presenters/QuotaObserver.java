/*
 * Stores each emitted RecordingMeterModel in the fragment's shared tabState and marks adapter
 * position 0 as changed, so only the first row is rebound and re-reads the new quota figures.
 */
package app.recording.presenters;

import app.recording.RecordingMeterModel;

public final class QuotaObserver implements androidx.lifecycle.Observer {
    public final ManageRecordingsFragment2 presenter;

    @Override
    public final void onChanged(Object value) {
        ManageRecordingsFragment2 presenter = this.presenter;
        RecordingMeterModel meterModel = (RecordingMeterModel) value;
        presenter.tabState.recordingMeterModel = meterModel;
        presenter.rowsAdapter.notifyArrayItemRangeChanged(0, 1);
    }

    public QuotaObserver(ManageRecordingsFragment2 presenter) {
        this.presenter = presenter;
    }
}
