/*
 * Forwards each step of a featured-feed load to the fragment: each ContentQuery updates an item,
 * completion reports success, and an error reports failure. Under Rx rules a stream ends with
 * either onCompleted or onError, never both.
 */
package app.featured;

import com.symerex.client.connect.mobile.tablet.FeaturedFragment;

import app.core.content.ContentQuery;

import rx.Subscriber;

public class FeaturedObserver extends Subscriber<ContentQuery> {

    public final FeaturedFragment fragment;

    public FeaturedObserver(FeaturedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
        FeaturedFragment.onLoadSuccess(this.fragment);
    }

    @Override
    public void onError(Throwable e) {
        FeaturedFragment.onLoadError(this.fragment, e);
    }

    @Override
    public void onNext(ContentQuery contentQuery) {
        FeaturedFragment.updateItem(this.fragment, contentQuery);
    }
}
