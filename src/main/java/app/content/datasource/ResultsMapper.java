package app.content.datasource;

import com.symerex.client.connect.core.datasources.ContentData;

import rx.Observable;
import rx.functions.Func1;

/**
 * The recent item whose related titles are looked up: the item itself, or nothing when the recents
 * list gave none.
 */
public final class ResultsMapper implements Func1<ContentData, Observable<ContentData>> {
    public static final ResultsMapper INSTANCE = new ResultsMapper();

    @Override
    public Observable<ContentData> call(ContentData recent) {
        return recent != null ? Observable.just(recent) : Observable.empty();
    }
}
