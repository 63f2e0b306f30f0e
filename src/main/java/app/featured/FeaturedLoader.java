package app.featured;

import android.view.View;

import com.symerex.client.connect.mobile.tablet.FeaturedFragment;

import app.tvcontroller.StringUtils;

import java.util.HashSet;

import androidx.lifecycle.Observer;

/** Reloads the featured feed when the observed set of ids changes. */
public final class FeaturedLoader implements Observer<HashSet<String>> {
    /**
     * Held strongly; every field read below goes through this fragment, so it must outlive the
     * subscription.
     */
    public final FeaturedFragment fragment;

    public FeaturedLoader(FeaturedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(HashSet<String> vids) {
        FeaturedFragment thisFragment = fragment;
        // Changes that arrive before the list exists are dropped, not queued.
        if (thisFragment.recyclerView == null) {
            return;
        }
        if (StringUtils.isNotEmpty(vids)) {
            // Scroll state is captured before the reload so the list can return to the same
            // position.
            thisFragment.savedLayoutState = thisFragment.recyclerView.getLayoutManager().onSaveInstanceState();
            String[] selectedVids = vids.toArray(new String[vids.size()]);
            // Only one load runs at a time; a change that arrives during an active load is
            // ignored.
            if (thisFragment.subscription == null || thisFragment.subscription.isUnsubscribed()) {
                thisFragment.progressBar.setVisibility(View.VISIBLE);
                thisFragment.needsRefresh = false;
                // Results are delivered on the Android main thread, and the spinner is hidden
                // by the action passed to doOnTerminate.
                thisFragment.subscription = thisFragment.presenter.loadFeatured(selectedVids)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnTerminate(new HideLoadingAction(thisFragment))
                        .subscribe(new FeaturedObserver(thisFragment));
            }
        }
    }
}
