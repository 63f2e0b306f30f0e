/*
 * Filters a search result in place for an Rx chain, keeping only content items whose kind is
 * MOVIE. The same result object is returned with its contents swapped for the new list.
 */
package app.tv.core.search;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.search.SearchModel;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * Keeps the movies of a search result.
 */
public final class MoviesResultMapper implements Func1<SearchModel.SearchResult, SearchModel.SearchResult> {
    public final SearchModel model;

    public MoviesResultMapper(SearchModel model) {
        this.model = model;
    }

    @Override
    public SearchModel.SearchResult call(SearchModel.SearchResult result) {
        // Order is kept: episode, movie, special, movie becomes movie, movie.
        List<ContentData> kept = new ArrayList<>();
        for (ContentData contentData : result.contents) {
            if (contentData.contentKind == ContentData.ContentType.MOVIE) {
                kept.add(contentData);
            }
        }
        // Mutates the caller's result rather than building a new one.
        result.contents = kept;
        return result;
    }
}
