/*
 * Reacts to loading-status changes from the recordings view model by driving
 * ManageRecordingsFragment2. Each status is logged; the first enum constant shows the spinner and
 * hides the empty message, while the second and third hide the spinner, build the rows adapter if
 * it is absent and recompute the empty state.
 */
package app.recording.presenters;

import com.symerex.client.connect.core.models.LoadingStatus;

import java.util.Objects;

public final class LoadingStatusObserver implements androidx.lifecycle.Observer {
    public final ManageRecordingsFragment2 fragment;

    @Override
    public final void onChanged(Object obj) {
        ManageRecordingsFragment2 manageRecordingsFragment2 = this.fragment;
        LoadingStatus loadingStatus = (LoadingStatus) obj;
        Objects.requireNonNull(manageRecordingsFragment2);
        StringBuilder sb = new StringBuilder();
        sb.append("Loading Status: ");
        sb.append(loadingStatus);
        manageRecordingsFragment2.logDebug(sb.toString());
        // Branching is by ordinal, so reordering the LoadingStatus constants changes behaviour;
        // any ordinal above 2 is only logged.
        int ordinal = loadingStatus.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1 || ordinal == 2) {
                manageRecordingsFragment2.setProgressVisible(false);
                manageRecordingsFragment2.initRowsAdapter();
                manageRecordingsFragment2.updateEmptyState();
                return;
            }
            return;
        }
        manageRecordingsFragment2.setProgressVisible(true);
        manageRecordingsFragment2.hideEmptyState();
    }

    public LoadingStatusObserver(ManageRecordingsFragment2 manageRecordingsFragment2) {
        this.fragment = manageRecordingsFragment2;
    }
}
