/*
 * Finds the seek bar, bubble root, thumbnail image and time label through view ids given in a map,
 * then fills them from the seek's thumbnails and times. showThumbnail picks the greatest thumbnail
 * position not past the requested time and sets the image from the seek's resolved URL. It also
 * sets the formatted time and then calls hideBubble. The two bubble methods change the root only
 * by posting runnables through the main-thread handler, never by touching its visibility directly.
 */
package app.talsara;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.talsara.BubbleOverlay.BUBBLE_RESID_KEYWORD;
import com.symerex.talsara.MobiTalsaRa;

import app.util.TimeUtils;

import java.util.Map;

public class BubbleViewHolder extends SeekViewBase {
    public int bubbleHeight;
    public LinearLayout.LayoutParams bubbleLayoutParams;
    public Rect bubbleOffsetRect;
    public LinearLayout bubbleRoot;
    public int bubbleWidth;
    public int centerTimePos;
    public int currentPosition = 0;
    public int lastPosition = -1;
    public int pendingPosition = -1;
    public Map<BUBBLE_RESID_KEYWORD, Integer> resIds;
    public SeekBar seekBar;
    public boolean showThumbnailImage;
    public SimpleDraweeView thumbnailImage;
    public TextView timeText;

    /**
     * Needs a context that is an Activity, because each view lookup casts it. The map must contain
     * the thumbnail view, because its visibility is set unconditionally. Only when thumbnails are
     * shown does it install a BubbleListener as the seek's observer, and that replaces any earlier
     * observer.
     */
    public BubbleViewHolder(Context context, MobiTalsaRa mobiVideoSeek, Map<BUBBLE_RESID_KEYWORD, Integer> map, boolean z) {
        super(context, mobiVideoSeek, null);
        this.resIds = map;
        this.showThumbnailImage = z;
        this.seekBar = (SeekBar) findBubbleView(map, BUBBLE_RESID_KEYWORD.seekbar);
        this.bubbleRoot = (LinearLayout) findBubbleView(this.resIds, BUBBLE_RESID_KEYWORD.bubble_cell_root);
        this.thumbnailImage = (SimpleDraweeView) findBubbleView(this.resIds, BUBBLE_RESID_KEYWORD.bubble_fade_in_img);
        this.timeText = (TextView) findBubbleView(this.resIds, BUBBLE_RESID_KEYWORD.bubble_time_text);
        this.centerTimePos = this.seek.pageSize;
        this.thumbnailImage.setVisibility(this.showThumbnailImage ? View.VISIBLE : View.GONE);
        if (this.showThumbnailImage) {
            this.seek.observer = new BubbleListener(this);
        }
    }

    /**
     * Returns null when the keyword has no id in the map, so optional views such as the time label
     * may be left out. An id that is present but not in the activity's layout also yields null.
     */
    public final View findBubbleView(Map<BUBBLE_RESID_KEYWORD, Integer> map, BUBBLE_RESID_KEYWORD bubble_resid_keyword) {
        return map.get(bubble_resid_keyword) != null ? ((Activity) this.context).findViewById(((Integer) map.get(bubble_resid_keyword)).intValue()) : null;
    }

    /**
     * Posts a HideViewRunnable for the root to the main thread only if the root exists and is not
     * GONE, so a root that is already gone gets no post.
     */
    public void showBubble() {
        View root = this.bubbleRoot;
        if (root != null) {
            if (root.getVisibility() != View.GONE) {
                this.mainHandler.post(new HideViewRunnable(root));
            }
        }
    }

    /**
     * Shows the bubble at a position: the thumbnail fetched last at or before its time (seconds,
     * as the seek's entries count time), with the position's time (ms from the bar's origin).
     */
    public void showThumbnail(int seconds, int positionMs) {
        // Scans every position while holding the seek's pendingPositions lock and keeps the
        // largest one not above seconds. For example, positions 0, 10 and 20 with seconds 15 give
        // 10, and seconds below every position leave none.
        Integer shown = null;
        synchronized (this.seek.pendingPositions) {
            for (Integer position : this.seek.positions) {
                if (position != null && position <= seconds && (shown == null || position > shown)) {
                    shown = position;
                }
            }
        }
        // With no matching position, or with thumbnails turned off, the image and currentPosition
        // stay as they were, but the time label is still updated.
        if (shown != null && this.showThumbnailImage) {
            this.currentPosition = shown;
            this.thumbnailImage.setImageURI(this.seek.resolveUrl("", shown));
        }
        if (this.timeText != null) {
            this.timeText.setText(TimeUtils.formatDuration(positionMs));
        }
        // Runs after the image and label are set, on every call, whether or not a thumbnail
        // matched.
        hideBubble();
    }

    /**
     * Posts a ShowViewRunnable for the root to the main thread whenever the root exists, with no
     * visibility check, unlike showBubble.
     */
    public final void hideBubble() {
        LinearLayout root = this.bubbleRoot;
        if (root != null) {
            this.mainHandler.post(new ShowViewRunnable(root));
        }
    }
}
