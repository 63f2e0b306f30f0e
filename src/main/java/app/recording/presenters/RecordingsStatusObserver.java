package app.recording.presenters;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.ui.ToastHelper;

import app.core.recordings.RecordingsViewModel;
import app.util.TimeUtils;

import java.util.Objects;

/**
 * Observer for the view model's data-fetch status string; it shows a long toast for the "error"
 * and "in_progress" values and then records the refresh time.
 */
public final class RecordingsStatusObserver implements androidx.lifecycle.Observer {
    public final ManageRecordingsFragment2 fragment;

    @Override
    public final void onChanged(Object obj) {
        ManageRecordingsFragment2 manageRecordingsFragment2 = this.fragment;
        String str = (String) obj;
        Objects.requireNonNull(manageRecordingsFragment2);
        ToastHelper.Duration duration = ToastHelper.Duration.LONG;
        // Any status other than "error" or "in_progress" shows no toast but still updates the
        // refresh timestamp below.
        if (str.equals("error")) {
            ToastHelper.show(manageRecordingsFragment2.requireContext(), manageRecordingsFragment2.stringProvider.getText(R.string.recordings_data_fetch_error), duration);
        } else if (str.equals("in_progress")) {
            ToastHelper.show(manageRecordingsFragment2.requireContext(), manageRecordingsFragment2.stringProvider.getText(R.string.has_more_recordings_data), duration);
        }
        Objects.requireNonNull(manageRecordingsFragment2.viewModel);
        // The timestamp is static on the view model class, so every instance sees this refresh
        // time.
        RecordingsViewModel.lastRefreshMillis = TimeUtils.serverTimeMillis();
    }

    public RecordingsStatusObserver(ManageRecordingsFragment2 manageRecordingsFragment2) {
        this.fragment = manageRecordingsFragment2;
    }
}
