/*
 * A click while the fragment is in inline mode switches it to full screen on the UI thread. Clicks
 * in any other mode do nothing.
 */
package app.playback.controls2;

import android.view.View;

import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

public final class InlineClickListener implements View.OnClickListener {

    public final MobilePlaybackFragment fragment;

    public InlineClickListener(MobilePlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.playbackMode == MobilePlaybackFragment.PlaybackMode.INLINE) {
            // runOnUiThread runs enterFullScreen at once when already on the UI thread, as click
            // callbacks are.
            fragment.getActivity().runOnUiThread(fragment::enterFullScreen);
        }
    }
}
