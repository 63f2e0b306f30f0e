/*
 * Click listener that asks the fragment reached through the handler's outer field to play the next
 * episode, passing that fragment's current playback info.
 */
package app.playback.controls2;

import android.view.View;

import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

public final class ControlsClickListener implements View.OnClickListener {
    public final MobilePlaybackFragment.PlaybackButtonHandler holder;

    public ControlsClickListener(MobilePlaybackFragment.PlaybackButtonHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.outer.playNextEpisode(holder.outer.getPlaybackInfo());
    }
}
