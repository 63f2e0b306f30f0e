package app.featured;

import android.view.View;

import com.symerex.client.connect.mobile.tablet.FeaturedFragment;

import app.tvcontroller.StringUtils;

import java.util.HashSet;

import u.o.o;

/** Reloads the featured feed when the observed set of ids changes. */
public final class FeaturedLoader implements o<HashSet<String>> {
    /**
     * Held strongly; every field read below goes through this fragment, so it must outlive the
     * subscription.
     */
    public final FeaturedFragment fragment;

    public FeaturedLoader(FeaturedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(HashSet<String> vids) {
        FeaturedFragment thisFragment = fragment;
        // Changes that arrive before the list exists are dropped, not queued.
        if (thisFragment.recyclerView == null) {
            return;
        }
        if (StringUtils.isNotEmpty(vids)) {
            // Scroll state is captured before the reload so the list can return to the same
            // position.
            thisFragment.savedLayoutState = thisFragment.recyclerView.getLayoutManager().G0();
            String[] selectedVids = vids.toArray(new String[vids.size()]);
            // Only one load runs at a time; a change that arrives during an active load is
            // ignored.
            if (thisFragment.subscription == null || thisFragment.subscription.isUnsubscribed()) {
                thisFragment.progressBar.setVisibility(View.VISIBLE);
                thisFragment.needsRefresh = false;
                // Results are delivered on the scheduler from h0.i0.b.a, and the spinner is hidden
                // by the action passed to q.
                thisFragment.subscription = thisFragment.presenter.loadFeatured(selectedVids)
                        .H(h0.i0.b.a.a())
                        .q(new HideLoadingAction(thisFragment))
                        .M(new FeaturedObserver(thisFragment));
            }
        }
    }
}
