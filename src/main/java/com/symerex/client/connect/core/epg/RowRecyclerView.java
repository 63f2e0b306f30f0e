/*
 * Scrolls one guide row by time rather than by drag. scrollToTime derives the time at the row's
 * left edge from the first visible child's program start and left offset, converts the gap to the
 * target time into pixels with the shared EpgConfig, and scrolls by it. scrollToCurrentProgram
 * jumps to the program airing at timeline.now. Touch moves are swallowed, and scrollBy drops
 * scrolls made by accessibility actions when accessibility is on and the device is not Fire TV.
 */
package com.symerex.client.connect.core.epg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.rest.data.ProgramData;

import app.epg.guide.AssetHolder;
import app.epg.guide.EpgConfig;
import app.epg.guide.EpgProgramAdapter;
import app.epg.guide.EpgProgramAdapter.ProgramViewHolder;

public class RowRecyclerView extends RecyclerView {

    /**
     * Both scroll methods read this without a null check, so it must be set before either runs.
     */
    public EpgConfig timeline;

    public RowRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setItemAnimator(null);
    }

    public RowRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemAnimator(null);
    }

    public void scrollToTime(long time) {
        // With no laid-out child there is no program to anchor the time calculation.
        if (getChildCount() == 0) {
            return;
        }

        View view = getChildAt(0);
        ProgramViewHolder holder = (ProgramViewHolder) getChildViewHolder(view);
        long itemTime = holder.item.program.start_time;
        itemTime = Math.max(itemTime, timeline.windowStart);

        int scrollX = view.getLeft();
        // The first child is usually partly off screen, so its left is negative: itemTime 10,000,
        // left -50 and pixelScale 20 give 11,000.
        long timeAtScroll = itemTime - Math.round(scrollX * timeline.pixelScale);

        int scrollDistance = (int) (time - timeAtScroll);
        // A target of 14,000 then gives a gap of 3,000, which becomes a forward scroll; an earlier
        // target scrolls backward.
        scrollDistance = timeline.toPixels(scrollDistance);
        if (scrollDistance != 0) {
            scrollBy(scrollDistance, 0);
        }

        if (timeline.needsChildUpdate) {
            updateChildViewHolders(false);
        }
    }

    public void updateChildViewHolders(boolean animate) {
        for (int index = 0; index < getChildCount(); index++) {
            ProgramViewHolder holder = (ProgramViewHolder) getChildViewHolder(getChildAt(index));
            if (holder != null) {
                holder.updateProgressPadding(animate);
            }
        }
    }

    /**
     * The first program in adapter order whose range holds now wins; end_time is excluded, so a
     * program ending exactly at now is passed over.
     */
    public void scrollToCurrentProgram() {
        long now = timeline.now;
        EpgProgramAdapter adapter = (EpgProgramAdapter) getAdapter();

        // Position of the program airing now, or -1 if there is none
        int index = -1;
        int position = 0;
        for (AssetHolder item : adapter.programs) {
            ProgramData program = item.program;
            if (program.start_time <= now && now < program.end_time) {
                index = position;
                break;
            }
            position++;
        }

        long itemTime = 0;
        if (index >= 0 && index < adapter.getItemCount()) {
            itemTime = adapter.programs.get(index).program.start_time;
        }
        // With no program airing, itemTime stays 0 and is lifted to windowStart.
        itemTime = Math.max(itemTime, timeline.windowStart);

        long timeAtScroll = itemTime - now;
        // The offset is zero or negative, which moves the item's start left of the row edge so
        // that now lines up with the edge; a program that started 20 minutes ago sits 20 minutes'
        // worth of pixels to the left.
        int scrollDistance = (int) timeline.toPixels(timeAtScroll);

        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        layoutManager.scrollToPositionWithOffset(index, scrollDistance);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Never intercept touch events from children
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only ACTION_MOVE is consumed; other actions still reach RecyclerView's own handling.
        if (e != null && e.getAction() == MotionEvent.ACTION_MOVE) {
            // Prevent horizontal scrolling
            return true;
        }

        return super.onTouchEvent(e);
    }

    @Override
    public void scrollBy(int x, int y) {
        // When accessibility is on and the device is not Fire TV, scrolls reached through
        // performAccessibilityActionInternal on the current stack are dropped. Walking the stack
        // costs time on every scrollBy call.
        if (AppManager.coreController.getAccessibility().isEnabled() && AppManager.getDeviceType() != DeviceType.FIRE_TV) {
            boolean calledFromAccessibility = false;
            for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
                if ("performAccessibilityActionInternal".equals(element.getMethodName())) {
                    calledFromAccessibility = true;
                    break;
                }
            }
            if (calledFromAccessibility) {
                // Ignore scrolls triggered by accessibility actions
                return;
            }
        }

        super.scrollBy(x, y);
    }
}
