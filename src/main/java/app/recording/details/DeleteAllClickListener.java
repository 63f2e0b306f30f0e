package app.recording.details;

import android.view.View;

import java.util.ArrayList;

import app.core.recordings.SeriesEpisodes;

/**
 * Asks to delete every recorded episode the series recording screen lists, and deletes them when
 * the user confirms.
 */
public final class DeleteAllClickListener implements View.OnClickListener {
    public final RecordedDetailsFragment fragment;

    public DeleteAllClickListener(RecordedDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SeriesEpisodes series = new SeriesEpisodes(fragment.seriesTitle, new ArrayList<>(fragment.contentList));
        fragment.recordingDelegate.confirmDeleteSeries(series, fragment.actionCallback);
    }
}
