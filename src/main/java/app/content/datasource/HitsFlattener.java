package app.content.datasource;

import com.symerex.client.rest.data.SearchHitDetails;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Turns a page of search hits into one emission per hit, in order.
 */
public final class HitsFlattener implements Func1<List<SearchHitDetails>, Observable<SearchHitDetails>> {
    public static final HitsFlattener INSTANCE = new HitsFlattener();

    @Override
    public Observable<SearchHitDetails> call(List<SearchHitDetails> hits) {
        return Observable.from(hits);
    }
}
