package com.symerex.client.connect.mobile.playback;

import android.app.Activity;
import android.support.v4.media.session.MediaSessionCompat;

import com.itv.tv.platform.R;
import com.symerex.talsara.BubbleOverlay;

import com.symerex.talsara.MobiTalsaRa;
import com.symerex.talsara.MobiTalsaRaProvider;

import app.playback.session.MediaSessionController;
import app.talsara.BubbleViewHolder;

import java.util.HashMap;
import java.util.Map;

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
    /** The screen whose seek bar the bubble is over. */
    public Activity activity;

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

    /**
     * Loads the thumbnails around the dragged position (in ms from the media's start) and shows
     * the bubble with the thumbnail of that position; the bubble is built over the screen's seek
     * bar for the session's seek.
     */
    public void seekTo(int positionMs) {
        if (!isEnabled()) {
            return;
        }
        MobiTalsaRa seek = MobiTalsaRaProvider.getInstance().seeks.get(token);
        if (seek != null) {
            seek.loadAtTime(seek.startTimeMs + positionMs);
            if ((screenSize == null || screenSize.seek != seek) && activity != null) {
                Map<BubbleOverlay.BUBBLE_RESID_KEYWORD, Integer> resIds = new HashMap<>();
                resIds.put(BubbleOverlay.BUBBLE_RESID_KEYWORD.seekbar, R.id.playback_seekbar);
                resIds.put(BubbleOverlay.BUBBLE_RESID_KEYWORD.bubble_cell_root, R.id.bubble_thumbnail_root);
                resIds.put(BubbleOverlay.BUBBLE_RESID_KEYWORD.bubble_fade_in_img, R.id.bubble_thumbnail_in);
                resIds.put(BubbleOverlay.BUBBLE_RESID_KEYWORD.bubble_time_text, R.id.bubble_textview);
                screenSize = new BubbleViewHolder(activity, seek, resIds, true);
            }
            if (screenSize != null) {
                screenSize.showThumbnail((int) ((seek.startTimeMs + positionMs) / 1000L), positionMs);
            }
        }
    }
}
