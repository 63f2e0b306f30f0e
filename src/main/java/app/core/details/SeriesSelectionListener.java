package app.core.details;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.List;

import app.recording.seasons.ChannelContentLoader;
import app.recording.seasons.EpisodeLoader;
import app.recording.seasons.EpisodeQueue;
import app.recording.seasons.SeasonSource;

/**
 * The series details screen that DetailsLoader fills: the series or episode shown in the header,
 * the seasons and episode rows, the related titles, and a failed load.
 */
public interface SeriesSelectionListener {
    void onSeriesSelected(ChannelContentLoader series);

    void onEpisodeSelected(EpisodeLoader episode);

    void populateSeriesRows(SeasonSource allSeasons, EpisodeQueue allEpisodes);

    void populateEpisodeRows(EpisodeQueue allEpisodes);

    void onRelatedContentLoaded(List<ContentData> related);

    /** Reloads the episode in the header (after a recording or playback changed it). */
    void refreshContent();

    void showError(Throwable throwable);
}
