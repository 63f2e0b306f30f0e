/*
 * Wraps each emitted list in a SearchResult, an inner instance of the given model, tagged with the
 * search type fixed at construction.
 */
package app.search;

import com.symerex.client.connect.core.search.SearchModel;

import java.util.List;

import rx.functions.Func1;

public final class SearchResultWrapper implements Func1 {
    public final SearchModel model;
    public final SearchModel.SearchType searchType;

    public SearchResultWrapper(SearchModel model, SearchModel.SearchType searchType) {
        this.model = model;
        this.searchType = searchType;
    }

    @Override
    public final Object call(Object obj) {
        return this.model.new SearchResult(this.searchType, (List) obj);
    }
}
