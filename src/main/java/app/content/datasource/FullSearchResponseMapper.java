package app.content.datasource;

import com.symerex.client.connect.core.datasources.ContentData;

import app.search.results.ContentListResponse;
import rx.Observable;
import rx.functions.Func1;

/**
 * Emits the items of a full-search page and tells the source whether more pages follow.
 */
public final class FullSearchResponseMapper implements Func1<ContentListResponse, Observable<ContentData>> {
    public final FullSearchDataSource source;

    public FullSearchResponseMapper(FullSearchDataSource source) {
        this.source = source;
    }

    @Override
    public Observable<ContentData> call(ContentListResponse page) {
        source.hasMore = page.hasMore;
        return Observable.from(page.items);
    }
}
