/*
 * Alert callback that exits playback on the held fragment when the alert fires; a null holder does
 * nothing.
 */
package app.guide.ui;

import app.alert2.BaseAlert;
import app.playback.controls2.PlaybackFragmentHolder;

public final class PlaybackCloseListener implements BaseAlert.Callback {

    public final PlaybackFragmentHolder holder;

    public PlaybackCloseListener(PlaybackFragmentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCallback() {
        if (holder != null) {
            holder.fragment.exitPlayback();
        }
    }
}
