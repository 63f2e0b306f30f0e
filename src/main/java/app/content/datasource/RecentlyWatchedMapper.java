package app.content.datasource;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import java.util.List;

import app.content.util.ContentUtils;
import app.recents.RecentItem;
import rx.Observable;
import rx.functions.Func1;

/**
 * Resolves recently watched entries to their content, most recent first as the list gives them;
 * finished entries are left out unless the source includes hidden ones, and entries whose content
 * can't be found are skipped. One load is one page.
 */
public final class RecentlyWatchedMapper implements Func1<List<RecentItem>, Observable<ContentData>> {
    public final RecentlyWatchedSource source;

    public RecentlyWatchedMapper(RecentlyWatchedSource source) {
        this.source = source;
    }

    @Override
    public Observable<ContentData> call(List<RecentItem> recents) {
        source.hasMore = false;
        return Observable.from(recents)
                .filter(recent -> recent.item != null && (source.includeHidden || !recent.item.completed))
                .concatMap(recent -> ContentUtils.getContentObservable(recent.item.ref_id, recent.item.ref_type)
                        .toObservable()
                        .onErrorResumeNext(Observable.<ContentData>empty()))
                .map(content -> {
                    content.sourceType = ContentDataSource.Type.RECENTLY_WATCHED;
                    return content;
                });
    }
}
