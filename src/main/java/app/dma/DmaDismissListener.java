package app.dma;

import android.content.DialogInterface;

import app.playback.controls2.PlaybackFragmentHolder;

/**
 * The location-change alert is gone: the playback it interrupted ends.
 */
public final class DmaDismissListener implements DialogInterface.OnDismissListener {
    public final PlaybackFragmentHolder holder;

    public DmaDismissListener(PlaybackFragmentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        holder.fragment.stopPlaybackAndExit();
    }
}
