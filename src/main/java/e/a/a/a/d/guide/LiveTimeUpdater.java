/*
 * Recomputes the live fragment's current time slot on each emission and then refreshes its
 * content.
 */
package e.a.a.a.d.guide;

import com.symerex.client.connect.mobile.epg.LiveFragment;

import rx.functions.Action1;

public final class LiveTimeUpdater implements Action1 {
    public final LiveFragment fragment;

    public LiveTimeUpdater(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object object) {
        // Must run before the refresh so the refresh uses the new slot.
        fragment.currentTimeSlot = fragment.computeTimeSlot();
        fragment.refreshContent();
    }
}
