package app.recording.seasons;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func0;

/**
 * The cache's episodes one by one, read when subscribed.
 */
public final class SeasonFetch implements Func0<Observable<ContentData>> {
    public final SeasonCache cache;

    public SeasonFetch(SeasonCache cache) {
        this.cache = cache;
    }

    @Override
    public Observable<ContentData> call() {
        // Copying first keeps later changes to cache.contents out of an emission already under
        // way.
        return Observable.from(new ArrayList<>(cache.contents));
    }
}
