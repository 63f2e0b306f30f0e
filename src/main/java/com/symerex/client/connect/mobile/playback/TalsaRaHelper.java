package com.symerex.client.connect.mobile.playback;

import android.support.v4.media.session.MediaSessionCompat;

import com.symerex.talsara.MobiTalsaRa;
import com.symerex.talsara.MobiTalsaRaProvider;

import app.playback.session.MediaSessionController;
import app.talsara.BubbleViewHolder;

/**
 * The mobile player's visual seek: while thumbnails are served for the playing media (its session
 * is active in MobiTalsaRaProvider), a drag of the seek bar loads the thumbnails around the
 * dragged position and the bubble shows them.
 */
public class TalsaRaHelper {
    /** The session whose thumbnails are shown; null while nothing plays. */
    public MediaSessionCompat.Token token;
    /** The media the thumbnails are for. */
    public MediaSessionController.MediaUri mediaUri;
    /** The seek bubble over the seek bar; null while visual seek is off. */
    public BubbleViewHolder screenSize;

    public boolean isEnabled() {
        return token != null && MobiTalsaRaProvider.isActive(token);
    }

    /** Follows the media now playing. */
    public void init(MediaSessionController.MediaUri mediaUri) {
        this.mediaUri = mediaUri;
    }

    /** Forgets the media; the bubble is taken down. */
    public void reset() {
        mediaUri = null;
        if (screenSize != null) {
            screenSize.showBubble();
        }
    }

    /** Loads the thumbnails around the dragged position (in ms). */
    public void seekTo(int positionMs) {
        if (!isEnabled()) {
            return;
        }
        MobiTalsaRa seek = MobiTalsaRaProvider.getInstance().seeks.get(token);
        if (seek != null) {
            seek.loadAtTime((long) positionMs / 1000L);
        }
    }
}
