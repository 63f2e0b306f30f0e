package app.recording.details;

import android.view.View;

/**
 * Opens the options of the series recording shown on the series recording screen.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final RecordingDetailsFragment fragment;

    public OptionClickListener(RecordingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openSeriesDetails();
    }
}
