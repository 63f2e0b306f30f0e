package app.playback.controls2;

import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

/**
 * Switches the fragment into post roll mode when a value is emitted
 */
public final class TickAction implements rx.functions.Action1 {

    public final MobilePlaybackFragment fragment;

    public TickAction(MobilePlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object value) {
        // The emitted value is ignored; any emission turns post roll mode on.
        fragment.setPostRollMode(true);
    }
}
