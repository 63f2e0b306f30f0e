/*
 * Hides the fragment's progress bar when run; FeaturedLoader passes it to doOnTerminate, so the
 * spinner goes away after both success and error.
 */
package app.featured;

import android.view.View;

import com.symerex.client.connect.mobile.tablet.FeaturedFragment;

import rx.functions.Action0;

/**
 * Hides the loading spinner
 */
public final class HideLoadingAction implements Action0 {
    public final FeaturedFragment fragment;

    public HideLoadingAction(FeaturedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call() {
        fragment.progressBar.setVisibility(View.GONE);
    }
}
