package app.search;

import com.symerex.client.connect.core.search.SearchModel;

import java.util.List;

import rx.functions.Action1;

/**
 * Publishes the final result list into the model's results holder.
 */
public final class SearchResultsSetter implements Action1 {
    public final SearchModel model;

    public SearchResultsSetter(SearchModel model) {
        this.model = model;
    }

    @Override
    public final void call(Object obj) {
        this.model.results.onNext((List) obj);
    }
}
