/*
 * Builds the Completable that BrowsePager uses for the next page; it completes at once when the
 * data source can load no more. Otherwise PageStartAction is scheduled on the main thread as soon
 * as call runs, separately from the returned Completable. The page is then fetched on the io
 * scheduler and gathered into one list for PageItemsAction on the main thread, and onPageLoaded
 * runs after either completion or error.
 */
package app.browse;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;

import rx.schedulers.Schedulers;

public final class ContentLoader implements Func0 {
    public final BrowsePager fragment;

    public ContentLoader(BrowsePager fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object call() {
        BrowsePager fragment = this.fragment;
        Completable result;
        if (fragment.dataSource.canLoadMore()) {
            Completable.fromAction(new PageStartAction(fragment))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();
            result = fragment.dataSource.load(fragment.request)
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new PageItemsAction(fragment))
                    .toCompletable()
                    .doOnTerminate(() -> fragment.onPageLoaded());
        } else {
            result = Completable.complete();
        }
        return result;
    }
}
