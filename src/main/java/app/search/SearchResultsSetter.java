package app.search;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.search.SearchModel;
import com.symerex.client.rest.data.SearchResponse;

import java.util.List;

import app.content.util.ContentUtils;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Publishes the final result list into the model's results holder. A search response's hits are
 * first resolved to their content (hits that can't be resolved are left out).
 */
public final class SearchResultsSetter implements Action1 {
    public final SearchModel model;

    public SearchResultsSetter(SearchModel model) {
        this.model = model;
    }

    @Override
    public final void call(Object obj) {
        if (obj instanceof SearchResponse) {
            Observable.from(((SearchResponse) obj).hits)
                    .concatMap(hit -> ContentUtils.getContentObservable(hit.ref_id, hit.ref_type).toObservable()
                            .onErrorResumeNext(Observable.<ContentData>empty()))
                    .toList().subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this.model.results::onNext, error -> { });
            return;
        }
        this.model.results.onNext((List) obj);
    }
}
