/*
 * Builds one search results page asynchronously. Hits pass SearchHitFilter and SearchHitConverter
 * and are collected into a list, which then goes through ResultFilter, ResultSorter,
 * SearchHitsGrouper and SearchPageBuilder in that order. A response without hits gives an empty
 * page at once.
 */
package app.search.results;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.SearchDetailsResponse;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;

import java.util.List;

public final class SearchResultsMapper implements Func1<SearchDetailsResponse, Single<ContentListResponse>> {

    public final ContentRepository source;

    public final int extraCount;

    public SearchResultsMapper(final ContentRepository source, final int extraCount) {

        this.source = source;

        this.extraCount = extraCount;
    }

    @Override
    public Single<ContentListResponse> call(final SearchDetailsResponse searchDetails) {

        final ContentListResponse searchPage;

        if (searchDetails != null && searchDetails.hits != null) {

            // Works out paging from the raw hit count before any filtering: total 50 with 20 hits
            // and extraCount 20 gives 50 > 40, so hasNext is true.
            final boolean hasNext = searchDetails.total > (searchDetails.hits.size() + extraCount);

            // toList emits an empty list when every hit is filtered out, so toSingle still
            // succeeds.
            final Single<List<ContentData>> itemStream = Observable.from(searchDetails.hits)
                    .filter(SearchHitFilter.instance)
                    .map(SearchHitConverter.instance)
                    .toList().toSingle();

            return itemStream.flatMap(ResultFilter.instance).map(ResultSorter.instance)
                    .flatMap(new SearchHitsGrouper(searchDetails))
                    .map(new SearchPageBuilder(hasNext, searchDetails));

        } else {

            // A null response or null hits list gives a Single of an empty default page.
            searchPage = new ContentListResponse();
        }

        return Single.just(searchPage);
    }
}
