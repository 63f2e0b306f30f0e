package app.details.episodes;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.List;

import app.core.details.DetailsLoader;
import app.core.details.SeriesSelectionListener;
import app.recording.seasons.ChannelContentLoader;
import app.recording.seasons.EpisodeLoader;
import app.recording.seasons.EpisodeQueue;
import app.recording.seasons.SeasonSource;
import rx.Subscription;

/**
 * Fills the mobile series/episode details screen for its request through the details loader
 * (the one the TV details screen uses): the series or the episode at the top, the seasons and
 * episodes, the related titles, and a failed load.
 */
public class EpisodeDetailsPresenter implements SeriesSelectionListener {
    public EpisodeDetailsView view;
    public EpisodeRequest request;
    public DetailsLoader detailsLoader;

    /** Loads the requested item and everything shown with it; the subscription cancels it. */
    public Subscription start() {
        DetailsLoader loader = loader();
        loader.load();
        return loader.subscriptions;
    }

    /** The item loaded directly (request.loader) is handed to the screen, then the page loads. */
    public void onRequestLoaded() {
        if (request.loader != null && request.loader.getContent() != null) {
            view.setContent(request.loader.getContent());
        }
        start();
    }

    /** Shows the episodes of one season (all of them for an empty season number). */
    public void loadSeason(String seasonNumber) {
        loader().loadSeason(seasonNumber);
    }

    /** Shows the given episode at the top. */
    public void loadContent(ContentData content) {
        loader().reload(content);
    }

    private DetailsLoader loader() {
        if (detailsLoader == null) {
            detailsLoader = new DetailsLoader();
            detailsLoader.params = request;
            detailsLoader.listener = this;
        }
        return detailsLoader;
    }

    @Override
    public void onSeriesSelected(ChannelContentLoader series) {
        view.onEpisodeSelected(series);
    }

    @Override
    public void onEpisodeSelected(EpisodeLoader episode) {
        view.onContentLoaded(episode);
    }

    @Override
    public void populateSeriesRows(SeasonSource allSeasons, EpisodeQueue allEpisodes) {
        view.setSeasons(allSeasons, allEpisodes);
    }

    @Override
    public void populateEpisodeRows(EpisodeQueue allEpisodes) {
        view.onEpisodesLoaded(allEpisodes);
    }

    @Override
    public void onRelatedContentLoaded(List<ContentData> related) {
        view.onRecommendations(related);
    }

    @Override
    public void refreshContent() {
        if (request.episodeLoader != null && request.episodeLoader.getContent() != null) {
            loader().reload(request.episodeLoader.getContent());
        }
    }

    @Override
    public void showError(Throwable throwable) {
        view.showError(throwable);
    }
}
