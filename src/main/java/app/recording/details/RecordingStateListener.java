/*
 * Reacts to series recording results on the scheduled screen. For state 6 it reloads the schedule
 * if any recording in the model has changes, and otherwise calls popUi. State 2 always reloads,
 * and other states and non-series results are ignored.
 */
package app.recording.details;

import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.Recording;

import app.core.recordings.ActionCallback;
import app.tvcontroller.MainUiController;
import app.tvcontroller.StringUtils;

import java.util.List;

/**
 * Handles the results of series recording actions on the scheduled details screen.
 */
public final class RecordingStateListener implements ActionCallback {
    public final ScheduledDetailsFragment presenter;

    public RecordingStateListener(ScheduledDetailsFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActionComplete(boolean series, int seriesState) {
        ScheduledDetailsFragment p = presenter;
        if (series) {
            if (seriesState == 6) {
                // Reads the model's recordingList, not the episodes in contentList.
                List<Recording> recordings = RecordingUtils.INSTANCE.getRecordings(p.model.recordingList);
                if (StringUtils.isNotEmpty(recordings)) {
                    for (Recording recording : recordings) {
                        // The first changed recording triggers a reload and returns, so popUi is
                        // skipped.
                        if (RecordingUtils.INSTANCE.recordingHasChanges(recording)) {
                            p.loadScheduledRecordings();
                            return;
                        }
                    }
                }
                ((MainUiController) p.uiFragmentInterface).popUi();
            } else if (seriesState == 2) {
                p.loadScheduledRecordings();
            }
        }
    }
}
