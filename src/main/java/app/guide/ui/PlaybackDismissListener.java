/*
 * Exits playback on the held MobilePlaybackFragment when a dialog is dismissed.
 */
package app.guide.ui;

import android.content.DialogInterface;

import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

import app.playback.controls2.PlaybackFragmentHolder;

public final class PlaybackDismissListener implements DialogInterface.OnDismissListener {
    public final PlaybackFragmentHolder holder;

    public PlaybackDismissListener(PlaybackFragmentHolder playbackFragmentHolder) {
        this.holder = playbackFragmentHolder;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        PlaybackFragmentHolder playbackFragmentHolder = this.holder;
        // A null holder makes dismissal a no-op, but a non-null holder must carry a fragment,
        // since exitPlayback is called on it without a check.
        if (playbackFragmentHolder != null) {
            MobilePlaybackFragment fragment = playbackFragmentHolder.fragment;
            String tag = MobilePlaybackFragment.TAG;
            fragment.exitPlayback();
        }
    }
}
