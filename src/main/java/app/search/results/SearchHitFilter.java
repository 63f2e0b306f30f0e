package app.search.results;

import com.symerex.client.rest.data.SearchHitDetails;

import rx.functions.Func1;

/** Keeps the search hits that carry a result. */
public final class SearchHitFilter implements Func1<SearchHitDetails, Boolean> {
    public static final SearchHitFilter instance = new SearchHitFilter();

    @Override
    public Boolean call(SearchHitDetails hit) {
        return hit != null && hit.result != null;
    }
}
