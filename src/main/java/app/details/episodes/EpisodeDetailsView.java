package app.details.episodes;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.List;

import app.recording.seasons.ChannelContentLoader;
import app.recording.seasons.EpisodeLoader;
import app.recording.seasons.EpisodeQueue;
import app.recording.seasons.SeasonSource;

/**
 * The mobile series/episode details screen as its presenter fills it: the series row or the
 * episode in the header, the seasons, the episode rows, the related titles and a failed load.
 */
public interface EpisodeDetailsView {
    /** Shows the series' own info row at the top. */
    void onEpisodeSelected(ChannelContentLoader series);

    void setSeasons(SeasonSource seasonSource, EpisodeQueue episodeQueue);

    /** Shows the loaded episode at the top. */
    void onContentLoaded(EpisodeLoader loader);

    void setContent(ContentData data);

    void onRecommendations(List<ContentData> recommendations);

    void showError(Throwable e);

    void onEpisodesLoaded(EpisodeQueue queue);

    /** The content the screen reports (for analytics). */
    Object getContentInfo2();
}
