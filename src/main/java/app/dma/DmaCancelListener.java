package app.dma;

import android.content.DialogInterface;

import app.playback.controls2.PlaybackFragmentHolder;

/**
 * The location-change alert was cancelled: the playback it interrupted ends.
 */
public final class DmaCancelListener implements DialogInterface.OnCancelListener {
    public final PlaybackFragmentHolder holder;

    public DmaCancelListener(PlaybackFragmentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        holder.fragment.stopPlaybackAndExit();
    }
}
