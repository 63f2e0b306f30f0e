package app.epg.guide;

import android.view.View;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.epg.EpgContentView;

/**
 * Scrolls the EPG after a focus change so that the newly focused program comes into view,
 * then moves the EPG focus to that program.
 */
public final class ProgramScrollRunnable implements Runnable {
    public final ProgramGridAdapter.RowLayoutManager layoutManager;
    public final EpgProgramAdapter.ProgramViewHolder holder;
    public final int keyCode;

    public ProgramScrollRunnable(ProgramGridAdapter.RowLayoutManager layout, EpgProgramAdapter.ProgramViewHolder holder, int keyCode) {
        this.layoutManager = layout;
        this.holder = holder;
        this.keyCode = keyCode;
    }

    @Override
    public final void run() {
        AssetHolder newProgram = holder.item;

        // On LEFT and RIGHT the timeline may need to scroll if the target program is out of view.
        if (keyCode == View.FOCUS_LEFT || keyCode == View.FOCUS_RIGHT) {

            EpgContentView epgContentView = layoutManager.adapter.contentView;
            long now = epgContentView.config.now;
            long end = epgContentView.config.windowEnd();
            long nowCenter = (end + now) / 2;

            // Margins in seconds kept around the program when scrolling to it
            long RING_OUTSIDE_MARGIN = 15 * 60L;
            long RING_INSIDE_MARGIN = 15 * 60L;

            long programEnd = newProgram.program.end_time;
            long desiredEnd = programEnd + RING_OUTSIDE_MARGIN;
            long programStart = newProgram.program.start_time;
            long desiredStart = programStart - RING_INSIDE_MARGIN;
            long programDuration = newProgram.program.duration;

            // Scrolls only when the program and its margins do not fit in the visible window.
            if (desiredEnd > end || desiredStart < now) {
                // special case: program is longer than the visible window
                if (programDuration > end - now) {
                    // force the scroll on program's center, e.g. LIVE program
                    long scrollOffset = (programDuration / 2) + programStart - (nowCenter);
                    ((EpgFragment) epgContentView.host).scrollByTime(scrollOffset);
                } else {
                    // program ends inside the window but its margin does not fit
                    if (programEnd <= end && desiredEnd >= end) {
                        // scroll right
                        ((EpgFragment) epgContentView.host).scrollByTime(desiredEnd - end);
                    } else if (AppManager.coreController.getAccessibility().isEnabled() && programStart >= now && desiredStart <= now) {
                        // scroll left to show the margin before the program
                        ((EpgFragment) epgContentView.host).scrollByTime(desiredStart - now);
                    } else {
                        if (newProgram.program.start_time < now && newProgram.program.end_time > end) {
                            //Program is out of bounds on right and left - keep the current scroll
                        } else if (newProgram.program.end_time > end) {
                            //scroll right
                            if (newProgram.program.duration + RING_INSIDE_MARGIN <= end - now) {
                                ((EpgFragment) epgContentView.host).scrollByTime(newProgram.program.end_time + RING_INSIDE_MARGIN - end);
                            } else {
                                ((EpgFragment) epgContentView.host).scrollByTime(newProgram.program.start_time - now);
                            }
                        } else if (newProgram.program.start_time < now) {
                            //scroll left
                            ((EpgFragment) epgContentView.host).scrollByTime(newProgram.program.start_time - now - (AppManager.coreController.getAccessibility().isEnabled() ? RING_INSIDE_MARGIN : 0));
                        }
                    }
                }
            }

            if (layoutManager.adapter.contentView.config.progressFull) {
                layoutManager.adapter.contentView.setLiveScroll(false);
            }
        }

        EpgContentView containerView = layoutManager.adapter.contentView;
        View view = layoutManager.rowView;
        View boundView = holder.itemView;

        // Focus is only moved when no loading task is running
        EpgFragment.EpgViewCallbacks task = ((EpgFragment) containerView.host).loadingTask;
        // Focus moves only while the host lets the grid take focus (no overlay over it).
        boolean taskReady = task == null || task.isFocusEnabled();

        if (taskReady) {
            ProgramRowAdapter.ProgramRowViewHolder focused = (ProgramRowAdapter.ProgramRowViewHolder) containerView.findContainingViewHolder(view);
            if (focused != null) {
                containerView.focusedChannelId = focused.channel.channelId;
                containerView.setFocus(newProgram, containerView.focusedChannelId);
                containerView.rowBinder.onProgramFocused(boundView, newProgram, containerView.focusedChannelId);

                if (keyCode == View.FOCUS_LEFT || keyCode == View.FOCUS_RIGHT) {
                    // recalculate focused time on horizontal moves
                    containerView.focusTime = newProgram.program.start_time;
                    long now = containerView.config.now;
                    long end = containerView.config.windowEnd();
                    if (containerView.focusTime < now) {
                        // program started before the window: use the middle of its visible part
                        containerView.focusTime = (now + Math.min(end, newProgram.program.end_time)) / 2;
                    }
                }
            }
        }
    }
}
