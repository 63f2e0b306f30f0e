package app.client.shared.lib.mobile.child.source;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import rx.Observable;
import rx.functions.Func1;

/**
 * One item of a curated list as its page shows it: curated items come complete from the module
 * that listed them, so each is passed on as it is, in order.
 */
public final class CuratedItemMapper implements Func1<ContentData, Observable<ContentData>> {
    public final ContentDataSource<?> source;

    public CuratedItemMapper(ContentDataSource<?> source) {
        this.source = source;
    }

    @Override
    public Observable<ContentData> call(ContentData item) {
        return item != null ? Observable.just(item) : Observable.empty();
    }
}
