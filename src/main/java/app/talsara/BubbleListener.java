/*
 * Registered by BubbleViewHolder as the seek's observer when thumbnails are shown, and keeps a
 * reference to that holder.
 */
package app.talsara;

import com.symerex.talsara.MobiTalsaRa;

public final class BubbleListener implements MobiTalsaRa.Observer {
    public final BubbleViewHolder outer;

    public BubbleListener(BubbleViewHolder viewHolder) {
        this.outer = viewHolder;
    }
}
