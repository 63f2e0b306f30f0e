/*
 * Supplies, on each call, a Single with the related titles of the presenter's loaded movie. It
 * fails at once when no movie is loaded; otherwise it asks the related-content data source with
 * the movie's contentId and refType and gathers its items into one list.
 */
package app.details.movie;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import java.util.List;
import java.util.concurrent.Callable;

import app.content.datasource.RecommendationRequest;
import app.content.util.ContentUtils;
import rx.Single;

/**
 * The "you might like" titles of the loaded movie: the related-content source asked about the
 * movie's id and kind, as one list.
 */
public final class MovieFallbackSource implements Callable<Single<List<ContentData>>> {
    public final MovieDetailsPresenter presenter;

    public MovieFallbackSource(MovieDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Single<List<ContentData>> call() {
        // Read at call time, so it sees the movie loaded by then, not at construction.
        ContentData movie = presenter.loader.getContent();
        if (movie == null) {
            // Returned as an error Single rather than thrown, so the subscriber's error path
            // handles it.
            return Single.error(new IllegalStateException("Movie not loaded"));
        }
        RecommendationRequest request = new RecommendationRequest();
        request.sourceType = movie.contentId;
        request.availabilityFilter = movie.refType;
        // toList waits for the source to complete and emits every item as one list, an empty list
        // if none came; toSingle hands on that single list.
        return ContentUtils.createDataSource(ContentDataSource.Type.RELATED_CONTENT)
                .load(request)
                .toList()
                .toSingle();
    }
}
