package app.dma;

import android.content.DialogInterface;

import app.playback.controls2.PlaybackFragmentHolder;

/**
 * Cancelling the out-of-home (DMA) alert (where it can be cancelled) ends the playback as closing
 * it does; the dismiss that follows a cancel finds the player already left.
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
