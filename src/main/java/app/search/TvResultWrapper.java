/*
 * Wraps each emitted list in a SearchResult of type TV, created as an inner instance of the model
 * given at construction.
 */
package app.search;

import com.symerex.client.connect.core.search.SearchModel;

import java.util.List;

import rx.functions.Func1;

public final class TvResultWrapper implements Func1 {
    public final SearchModel model;

    public TvResultWrapper(SearchModel model) {
        this.model = model;
    }

    @Override
    public final Object call(Object obj) {
        return this.model.new SearchResult(SearchModel.SearchType.TV, (List) obj);
    }
}
