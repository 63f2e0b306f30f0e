/*
 * Runs on each timer tick to refresh the featured feed, but only while the fragment is visible.
 */
package app.featured;

import com.symerex.client.connect.mobile.tablet.FeaturedFragment;

import app.util.TimeUtils;

import rx.functions.Action1;

/** Called after a time interval to potentially refresh the feed */
public final class TimerRefreshAction implements Action1<Long> {
    public final FeaturedFragment fragment;

    public TimerRefreshAction(FeaturedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Long aLong) {
        FeaturedFragment thisFragment = fragment;
        if (!thisFragment.isVisible()) {
            return;
        }
        // Saves the list's layout state first, as FeaturedLoader also does before a reload.
        thisFragment.savedLayoutState = thisFragment.recyclerView.getLayoutManager().onSaveInstanceState();
        thisFragment.needsRefresh = false;
        if (!thisFragment.dataLoaded) {
            thisFragment.loadFeed();
        }
        // The refresh time is recorded on every visible tick, even when no load started because
        // data was already loaded.
        thisFragment.lastRefreshTime = TimeUtils.serverTimeSeconds();
    }
}
