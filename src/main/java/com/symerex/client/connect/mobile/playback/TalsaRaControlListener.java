package com.symerex.client.connect.mobile.playback;

/**
 * The owner of the mobile player's visual seek (TalsaRa thumbnails): the controls reach its
 * helper through it while the user drags the seek bar.
 */
public interface TalsaRaControlListener {
    TalsaRaHelper getTalsaRaHelper();
}
