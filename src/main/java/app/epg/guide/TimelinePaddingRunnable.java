package app.epg.guide;

import android.view.View;

import com.symerex.client.connect.core.epg.EpgTimelineView;

/**
 * Goes through the timeline children and pads the labels of items partly scrolled off the left edge.
 */
public final class TimelinePaddingRunnable implements Runnable {

    public final EpgTimelineView t;

    public TimelinePaddingRunnable(EpgTimelineView epgTimelineView) {
        t = epgTimelineView;
    }

    @Override
    public final void run() {
        for (int i = 0; i < t.recyclerView.getChildCount(); i++) {
            // Remeasure all visible holders to align padding
            View child = t.recyclerView.getChildAt(i);
            EpgTimelineView.TimeViewHolder holder = (EpgTimelineView.TimeViewHolder) t.recyclerView.findContainingViewHolder(child);
            if (holder != null && t.timelineData.paddingEnabled) {
                int currentPadding = holder.timeText.getPaddingLeft();
                int newPadding = 0;
                if (holder.itemView.getLeft() < 0) {
                    // Labels cut off on the left are padded by the hidden width so their text
                    // stays visible.
                    newPadding = holder.itemView.getLeft() * -1;
                }
                if (newPadding != currentPadding) {
                    holder.timeText.setPadding(newPadding, 0, 0, 0);
                }
            }
        }
    }
}
