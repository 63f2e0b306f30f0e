package app.dma;

import android.content.DialogInterface;

import app.playback.controls2.PlaybackFragmentHolder;

/**
 * Closing the out-of-home (DMA) alert ends the playback it interrupted: the content may not play
 * where the user now is.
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
