package app.browse;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import h0.r;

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
        // When nothing more can be loaded, this returns a Completable that completes at once, so
        // the caller gets a valid stream in both branches.
        if (fragment.dataSource.canLoadMore()) {
            // The page-start action runs on the main thread and is fired as its own stream,
            // separate from the returned Completable.
            Completable.f(new r(new PageStartAction(fragment)))
                    .A(AndroidSchedulers.a())
                    .w();
            // The load runs on the io scheduler, and its results are handled on the main thread
            // before onPageLoaded is called when the page finishes.
            result = fragment.dataSource.load(fragment.request)
                    .U()
                    .P(Schedulers.io())
                    .H(AndroidSchedulers.a())
                    .n(new PageItemsAction(fragment))
                    .T()
                    .o(() -> fragment.onPageLoaded());
        } else {
            result = Completable.c();
        }
        return result;
    }
}
