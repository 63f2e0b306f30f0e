package app.search.results;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.SearchDetailsResponse;

import rx.functions.Func1;

import java.util.List;

/** The page of search results: the items, whether more pages follow and the search's total. */
public final class SearchPageBuilder implements Func1<List<ContentData>, ContentListResponse> {
    public final boolean hasNext;
    public final SearchDetailsResponse searchDetails;

    public SearchPageBuilder(boolean hasNext, SearchDetailsResponse searchDetails) {
        this.hasNext = hasNext;
        this.searchDetails = searchDetails;
    }

    @Override
    public ContentListResponse call(List<ContentData> items) {
        return new ContentListResponse(items, hasNext, searchDetails.total);
    }
}
