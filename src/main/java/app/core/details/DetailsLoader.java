package app.core.details;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.MobiRestConnector;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.content.datasource.RecommendationRequest;
import app.content.util.ContentUtils;
import app.core.content.SeasonItem;
import app.device.DeviceCapabilities2;
import app.recording.seasons.ChannelContentLoader;
import app.recording.seasons.EpisodeLoader;
import app.recording.seasons.EpisodeQueue;
import app.recording.seasons.SeasonSource;
import app.recording.seasons.SeriesContentLoader;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads a series details screen for its params and hands each part to the listener on the main
 * thread: the series (or the episode it was opened for) for the header; the series' episodes,
 * split into those that can be played now and those still to come, with their seasons; and the
 * related titles. A failed load of the item itself is reported as an error.
 */
public class DetailsLoader {
    public DetailsParams params;
    public SeriesSelectionListener listener;
    public final CompositeSubscription subscriptions = new CompositeSubscription();
    /** The series' episodes as last loaded (playable and upcoming). */
    public List<ContentData> episodes = new ArrayList<>();

    /** Loads the item of the params and everything shown with it. */
    public void load() {
        subscriptions.add(ContentUtils.resolveWithFallback(params.refId, params.refType, params.sharedId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onContentLoaded, error -> listener.showError(error)));
    }

    /** Loads the episode of the header again and shows it. */
    public void reload(ContentData episode) {
        showEpisode(new EpisodeLoader(episode));
    }

    public void cancel() {
        subscriptions.clear();
    }

    private void onContentLoaded(ContentData content) {
        String seriesId;
        if (content.type == ContentData.Type.SERIES || "series".equalsIgnoreCase(content.refType)) {
            ChannelContentLoader series = new ChannelContentLoader(content, null);
            params.seriesRow = series;
            listener.onSeriesSelected(series);
            seriesId = content.contentId;
        } else {
            showEpisode(new EpisodeLoader(content));
            seriesId = seriesIdOf(content);
        }
        if (seriesId != null && !seriesId.isEmpty()) {
            SeriesContentLoader seriesLoader = new SeriesContentLoader(seriesId);
            params.seriesLoader = seriesLoader;
            subscriptions.add(seriesLoader.load().subscribeOn(Schedulers.io())
                    .subscribe(series -> {
                        // Opened for an episode: its series is the row the screen goes back to.
                        if (params.seriesRow == null) {
                            params.seriesRow = new ChannelContentLoader(series, null);
                        }
                    }, error -> { }));
            loadEpisodes(seriesId);
        }
        loadRelated(content);
    }

    private void showEpisode(EpisodeLoader episode) {
        params.episodeLoader = episode;
        subscriptions.add(episode.load()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> listener.onEpisodeSelected(episode), error -> listener.onEpisodeSelected(episode)));
    }

    /** The series' programs (and on-demand episodes where the device has them), by season and episode. */
    private void loadEpisodes(String seriesId) {
        SearchRequest request = new SearchRequest();
        request.setValue("series_id", seriesId);
        request.addRefType(SearchRequest.RefType.PROGRAM);
        if (DeviceCapabilities2.supportsVodRefs()) {
            request.addRefType(SearchRequest.RefType.VOD);
        }
        request.setSort("season_number,episode_number,start_time", "asc,asc,asc");
        request.applyDefaults();
        subscriptions.add(AppManager.coreController.getGuideApi()
                .searchDetails(MobiRestConnector.CACHE_TIME_DEFAULT, request.getParams())
                .concatMap(response -> Observable.from(response.hits))
                .filter(hit -> hit.result != null)
                .map(hit -> ContentUtils.fromSearchResult(hit.result))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEpisodesLoaded, error -> onEpisodesLoaded(new ArrayList<>())));
    }

    /** Shows the loaded episodes of one season (all of them for an empty season number). */
    public void loadSeason(String seasonNumber) {
        List<ContentData> inSeason = new ArrayList<>();
        for (ContentData episode : episodes) {
            if (seasonNumber == null || seasonNumber.isEmpty()
                    || seasonNumber.equalsIgnoreCase(ContentUtils.getSeasonNumber(episode))) {
                inSeason.add(episode);
            }
        }
        listener.populateEpisodeRows(split(inSeason));
    }

    private static EpisodeQueue split(List<ContentData> episodes) {
        List<ContentData> playable = new ArrayList<>();
        List<ContentData> upcoming = new ArrayList<>();
        for (ContentData episode : episodes) {
            if (DeviceCapabilities2.isPlayable(episode) || episode.isCatchupEligible()) {
                playable.add(episode);
            } else if (episode.isFuture()) {
                upcoming.add(episode);
            }
        }
        return new EpisodeQueue(playable, upcoming);
    }

    private void onEpisodesLoaded(List<ContentData> episodes) {
        this.episodes = episodes;
        EpisodeQueue queue = split(episodes);
        List<ContentData> shown = new ArrayList<>(queue.playableEpisodes);
        shown.addAll(queue.upcomingEpisodes);
        Map<String, Integer> seasonCounts = new LinkedHashMap<>();
        for (ContentData episode : shown) {
            String season = ContentUtils.getSeasonNumber(episode);
            if (season != null && !season.isEmpty()) {
                Integer count = seasonCounts.get(season);
                seasonCounts.put(season, count == null ? 1 : count + 1);
            }
        }
        List<SeasonItem> seasons = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : seasonCounts.entrySet()) {
            seasons.add(new SeasonItem(entry.getKey(), entry.getValue(), true));
        }
        SeasonSource seasonSource = () -> seasons;
        listener.populateSeriesRows(seasonSource, queue);
        listener.populateEpisodeRows(queue);
    }

    private void loadRelated(ContentData content) {
        RecommendationRequest request = new RecommendationRequest();
        request.sourceType = content.contentId;
        request.availabilityFilter = content.refType;
        subscriptions.add(ContentUtils.createDataSource(ContentDataSource.Type.RELATED_CONTENT)
                .load(request)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(related -> listener.onRelatedContentLoaded(related),
                        error -> listener.onRelatedContentLoaded(new ArrayList<>())));
    }

    /** The id of the series an item belongs to, from its program, on-demand or shared-ref data. */
    private static String seriesIdOf(ContentData content) {
        if (content.programData != null && content.programData.series_id != null) {
            return content.programData.series_id;
        }
        if (content.vodData != null && content.vodData.series_id != null) {
            return content.vodData.series_id;
        }
        return content.sharedRef != null ? content.sharedRef.series_id : null;
    }
}
