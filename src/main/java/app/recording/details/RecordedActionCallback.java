package app.recording.details;

import app.core.recordings.ActionCallback;

/**
 * Reloads the recorded episodes of the series recording screen after a recording action on them
 * (delete, stop, extend) has changed something.
 */
public final class RecordedActionCallback implements ActionCallback {
    public final RecordedDetailsFragment fragment;

    public RecordedActionCallback(RecordedDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActionComplete(boolean success, int action) {
        if (success && fragment.isAdded()) {
            fragment.loadRecordings();
        }
    }
}
