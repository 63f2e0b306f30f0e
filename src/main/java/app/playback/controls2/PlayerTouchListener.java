/*
 * Forwards each touch on the player view to the fragment's fast-forward gesture detector and
 * returns its result, so the event counts as consumed only when the detector handles it.
 */
package app.playback.controls2;

import android.view.MotionEvent;
import android.view.View;

import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

public final class PlayerTouchListener implements View.OnTouchListener {

    public final MobilePlaybackFragment fragment;

    public PlayerTouchListener(MobilePlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return fragment.fastForwardDetector.onTouchEvent(event);
    }
}
