package app.core.seekpreview;

import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;

import com.symerex.talsara.MobiTalsaRa;
import com.symerex.talsara.MobiTalsaRaProvider;

import app.talsara.BubbleViewHolder;

/**
 * The TV player overlay's seek preview: while thumbnails are served for the session that plays
 * (its token is active in MobiTalsaRaProvider), moving the seek bar loads the thumbnails around
 * the new position and puts the bubble over the bar.
 */
public class SeekPreviewController {

    /** The screen that owns the seek bar builds the bubble for a session. */
    public interface Callbacks {
        BubbleViewHolder createTalsaRaBubble(MediaSessionCompat.Token token, boolean enableThumbnails);
    }

    public final MobiTalsaRaProvider provider;
    public final Handler handler;
    public final Callbacks callbacks;
    /** The session whose thumbnails are shown; null while none is bound. */
    public MediaSessionCompat.Token token;
    /** The bubble over the seek bar; null while visual seek is off. */
    public BubbleViewHolder bubble;
    /** The position (ms from the bar's origin) waiting to be loaded; the latest one wins. */
    public int pendingPosition = -1;

    public final Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    public SeekPreviewController(MobiTalsaRaProvider provider, Handler handler, Callbacks callbacks) {
        this.provider = provider;
        this.handler = handler;
        this.callbacks = callbacks;
    }

    /** True while thumbnails are served for the bound session. */
    public boolean isEnabled() {
        return token != null && MobiTalsaRaProvider.isActive(token);
    }

    /** Follows the session now playing; its bubble is built when it serves thumbnails. */
    public void bind(MediaSessionCompat.Token token) {
        this.token = token;
        if (isEnabled()) {
            bubble = callbacks.createTalsaRaBubble(token, true);
        }
    }

    /** Shows the preview at the seek bar's position, in ms from the bar's origin. */
    public void updatePreview(int progressMs) {
        if (!isEnabled()) {
            return;
        }
        pendingPosition = progressMs;
        handler.removeCallbacks(loadTask);
        handler.post(loadTask);
    }

    public void load() {
        MobiTalsaRa seek = token != null ? provider.seeks.get(token) : null;
        if (seek == null || pendingPosition < 0) {
            return;
        }
        seek.loadAtTime(seek.startTimeMs + pendingPosition);
        if (bubble != null) {
            // The bubble shows the position's thumbnail; hideBubble posts its root to VISIBLE.
            bubble.showThumbnail((int) ((seek.startTimeMs + pendingPosition) / 1000L), pendingPosition);
        }
    }

    /** Forgets the session; a pending load is dropped and the bubble taken down. */
    public void reset() {
        handler.removeCallbacks(loadTask);
        pendingPosition = -1;
        if (bubble != null) {
            // BubbleViewHolder.showBubble posts the bubble's root to GONE.
            bubble.showBubble();
        }
        bubble = null;
        token = null;
    }
}
