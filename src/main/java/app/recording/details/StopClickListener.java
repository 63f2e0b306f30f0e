package app.recording.details;

import android.view.View;

/**
 * Stops the series recording shown on the series recording screen.
 */
public final class StopClickListener implements View.OnClickListener {
    public final RecordingDetailsFragment fragment;

    public StopClickListener(RecordingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.recordingDelegate.recordWithChannelNames(fragment.model.contentData, true, fragment.actionCallback);
    }
}
