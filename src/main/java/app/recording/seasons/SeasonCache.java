/*
 * Keeps content items grouped by season number and returns them as EpisodeQueue Singles. Grouping
 * lives in seasonsByNumber, which SeasonAssigner fills through addSeason. The loaded flag picks
 * the path: when it is true, loadSeason answers from the map; when it is false, loadAll runs
 * load() first and loadSeason fetches through SeasonFetch and filters by season. None of the
 * methods synchronize, so the map and flag must not be changed while another thread reads them.
 */
package app.recording.seasons;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.recording.RecordingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.episodes.sort.EpisodeComparator;
import app.episodes.sort.RankComparator;

import app.core.content.SeasonItem;
import app.tvcontroller.StringUtils;
import rx.Completable;
import rx.Observable;
import rx.Single;

/**
 * Caches seasonal grouping and ordering of content items
 */
public class SeasonCache implements SeasonReader, SeasonLoader {

    public static final String TAG = "y1";

    public Map<String, List<ContentData>> seasonsByNumber;

    public RecordingManager recordingManager;

    public RecordingUtils recordingUtils;

    public List<ContentData> contents;

    public String profileId;


    /**
     * Read when a Single is assembled, not when it is subscribed, so a change after loadAll or
     * loadSeason returns does not affect that Single.
     */
    public boolean loaded = false;


    public SeasonCache(final String profileId, final RecordingManager recordingManager,
                       final RecordingUtils recordingUtils) {

        this.profileId = profileId;

        this.recordingManager = recordingManager;

        this.recordingUtils = recordingUtils;

        seasonsByNumber = new HashMap<>();

        contents = new ArrayList<>();
    }

    @Override
    public Completable load() {

        final SeasonLoadAction seasonLoadAction = new SeasonLoadAction(this);

        return Completable.fromAction(seasonLoadAction);
    }

    @Override
    public Single<EpisodeQueue> loadAll() {

        final Single<List<ContentData>> seasonLoader = Single.fromCallable(new SeasonLoadTask(this));

        // When the cache is not loaded, SeasonLoadTask runs only after load() completes.
        return (loaded ? seasonLoader : load().andThen(seasonLoader)).map(EpisodeQueue::new);
    }

    @Override
    public Single<EpisodeQueue> loadSeason(final String seasonNumber) {

        final Single<List<ContentData>> seasonLoader;

        if (loaded) {

            // Sorted right away at call time, so the Single holds a snapshot of the bucket as it
            // was then.
            final List<ContentData> seasonContents = sortedContent(seasonNumber);

            seasonLoader = Single.just(seasonContents);

        } else {

            // The fetch path does not read seasonsByNumber; it keeps the fetched items whose
            // season matches and collects them into one list.
            seasonLoader = Observable.defer(new SeasonFetch(this))
                    .filter(new SeasonNumberFilter(seasonNumber))
                    .toList().toSingle();
        }

        return seasonLoader.map(EpisodeQueue::new);
    }

    /**
     * Sorting a copy keeps the cached bucket's order unchanged; a missing or empty season gives an
     * empty list.
     */
    public final List<ContentData> sortedContent(final String seasonNumber) {

        final List<ContentData> seasonContent = new ArrayList<>();

        if (StringUtils.isNotEmpty(seasonsByNumber.get(seasonNumber))) {

            seasonContent.addAll(seasonsByNumber.get(seasonNumber));

            Collections.sort(seasonContent, new EpisodeComparator());
        }

        return seasonContent;
    }

    @Override
    public String getDefaultSeason() {

        final List<SeasonItem> seasonItems = getSeasons();

        // The first season after ranking is the default; with no non-empty seasons the result is
        // "".
        Collections.sort(seasonItems, new RankComparator());

        if (StringUtils.isNotEmpty(seasonItems)) {

            return seasonItems.get(0).seasonNumber;
        }

        return "";
    }

    @Override
    public List<SeasonItem> getSeasons() {

        List<SeasonItem> seasons = new ArrayList<>();

        // Buckets with no content are left out, so the count in each SeasonItem is always at least
        // one.
        for (String seasonNumber : seasonsByNumber.keySet()) {

            final List<ContentData> seasonContent = sortedContent(seasonNumber);

            if (StringUtils.isNotEmpty(seasonContent)) {

                seasons.add(new SeasonItem(seasonNumber, seasonContent.size(), true));
            }
        }

        return seasons;
    }

    /**
     * Calling this again for a known season keeps the existing bucket and its items; an empty
     * number is ignored.
     */
    public final void addSeason(final String seasonNumber) {

        if (!StringUtils.isEmpty(seasonNumber)) {

            if (!seasonsByNumber.containsKey(seasonNumber)) {

                seasonsByNumber.put(seasonNumber, new ArrayList<>());
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder outputString = new StringBuilder("Seasons: ");
        String seasonString = "";
        // Keys are joined with no separator, in HashMap order, so seasons "1" and "2" give
        // "Seasons: S:1S:2" or "Seasons: S:2S:1".
        for (String season : seasonsByNumber.keySet()) {
            seasonString += "S:" + season;
        }
        outputString.append(seasonString);
        return outputString.toString();
    }
}
