/*
 * Refreshes the live fragment's content whenever a value arrives, whatever that value is.
 */
package e.a.a.a.d.guide;

import com.symerex.client.connect.mobile.epg.LiveFragment;

import rx.functions.Action1;

public final class RefreshOnBooleanAction implements Action1 {

    public final LiveFragment fragment;

    public RefreshOnBooleanAction(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object object) {
        fragment.refreshContent();
    }
}
