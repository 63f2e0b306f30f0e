package app.recording.seasons;

import rx.Completable;
import rx.Single;

/** Loads a series' episodes grouped by season. */
public interface SeasonLoader {
    Completable load();

    Single<EpisodeQueue> loadAll();

    Single<EpisodeQueue> loadSeason(String seasonNumber);
}
