/*
 * Sets the fragment's progress bar to GONE when called, which hides it and frees its layout space;
 * the fragment's progressBar must already be set.
 */
package app.featured;

import android.view.View;

import com.symerex.client.connect.mobile.tablet.FeaturedFragment;

import rx.functions.Action0;

/** Hides the loading spinner */
public final class HideSpinnerAction implements Action0 {
    public final FeaturedFragment fragment;

    public HideSpinnerAction(FeaturedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call() {
        fragment.progressBar.setVisibility(View.GONE);
    }
}
