/*
 * Dialog dismiss listener that exits the fragment's playback however the dialog closes.
 * OutOfHomeRestrictionListener attaches it to its alert.
 */
package app.playback.controls2;

import android.content.DialogInterface;

import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

/**
 * Exits playback when the dialog is dismissed
 */
public final class PlaybackDismissListener implements DialogInterface.OnDismissListener {
    
    public final MobilePlaybackFragment fragment;
    
    public PlaybackDismissListener(MobilePlaybackFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        fragment.exitPlayback();
    }
}
