package app.recording.details;

import android.view.View;

/**
 * Records the whole series of the screen's content when it is not yet recorded as a series.
 */
public final class SetSeriesClickListener implements View.OnClickListener {
    public final RecordingDetailsFragment fragment;

    public SetSeriesClickListener(RecordingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.recordEpisode();
    }
}
