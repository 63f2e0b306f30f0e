/*
 * Refreshes the live fragment's content on each event; the event itself is ignored.
 */
package e.a.a.a.d.guide;

import com.symerex.client.connect.mobile.epg.LiveFragment;

import rx.functions.Action1;

public final class RefreshOnEventAction implements Action1 {

    public final LiveFragment fragment;

    public RefreshOnEventAction(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object object) {
        fragment.refreshContent();
    }
}
