/*
 * Extends the row adapter with focus handling for the grid guide. Each row's RowLayoutManager
 * scrolls horizontally, lines its row up with the window start after a pending layout, and
 * intercepts D-pad focus searches. Left and right stay inside the row or hand the channel to the
 * fragment; up and down scroll the channel list and focus the program airing at the focus time in
 * the next row. The last search direction is kept in focusedColumn and passed to the scroll
 * runnable when a child gains focus.
 */
package app.epg.guide;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.epg.EpgContentView;
import com.symerex.client.connect.core.epg.RowRecyclerView;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.rest.data.ProgramData;

import app.ui.inline.InlineView;
import app.util.TimeUtils;

import java.util.Objects;

/**
 * Adapter for the grid EPG view.
 */
public class ProgramGridAdapter extends ProgramRowAdapter {
    /**
     * Holds the direction of the most recent focus search, written by onInterceptFocusSearch and
     * read when a program gains focus.
     */
    public int focusedColumn;

    public final EpgContentView contentView;

    public ProgramGridAdapter(EpgContentView contentView) {
        super(contentView.config, contentView);
        this.contentView = contentView;
    }

    public class RowLayoutManager extends LinearLayoutManager {

        /**
         * When set, the next completed layout scrolls the row to the window start and clears the
         * flag, so the alignment runs once per request.
         */
        public boolean scrollPending;
        public final View rowView;
        public final RowRecyclerView programRow;
        /** The grid adapter this row belongs to; the focus scroll reaches the grid through it. */
        public final ProgramGridAdapter adapter = ProgramGridAdapter.this;

        public RowLayoutManager(ViewGroup parent, View rowView, RowRecyclerView programRow) {
            // 0 selects horizontal orientation, not reversed.
            super(parent.getContext(), 0, false);
            parent.getContext();
            this.rowView = rowView;
            this.programRow = programRow;
        }

        @Override
        public void onLayoutCompleted(RecyclerView.State state) {
            super.onLayoutCompleted(state);
            if (this.scrollPending) {
                this.scrollPending = false;
                this.programRow.scrollToTime(
                        contentView.config.windowStart);
                // Syncing after the scroll keeps this row at the same time offset as the other
                // rows.
                contentView.syncRowScroll(programRow);
                programRow.updateChildViewHolders(false);
            }
        }

        @Override
        public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state,
                               View child, View focused) {
            // Skips scheduling while a smooth scroll or a layout pass is running, so focus changes
            // caused by those passes do not start another scroll.
            if (!isSmoothScrolling()
                    && !parent.isComputingLayout()
                    && focused != null) {
                EpgProgramAdapter.ProgramViewHolder newViewHolder =
                        (EpgProgramAdapter.ProgramViewHolder) parent
                                .getChildViewHolder(child);
                // Posting delays the scroll until the focus change has finished, so it does not
                // run in the middle of it.
                handler.post(
                        new ProgramScrollRunnable(this,
                                newViewHolder, focusedColumn));
            }

            // Returning true tells RecyclerView the layout manager has handled the request, which
            // suppresses its default scroll-to-child behaviour.
            return true;
        }

        @Override
        public View onInterceptFocusSearch(View focused, int dir) {
            ProgramGridAdapter.this.focusedColumn = dir;
            EpgContentView epgView = contentView;
            int rowIndex = epgView.getChildAdapterPosition(this.rowView);
            ProgramGridAdapter.ProgramRowViewHolder viewHolder =
                    (ProgramGridAdapter.ProgramRowViewHolder)
                            epgView.findViewHolderForAdapterPosition(rowIndex);
            EpgProgramAdapter.ProgramViewHolder programHolder = null;
            View nextFocusedView = null;
            // viewHolder can be null when no row is bound at this adapter position. Then no
            // program holder is found and the method returns null, which leaves the default focus
            // search to run.
            if (viewHolder != null) {
                programHolder =
                        (EpgProgramAdapter.ProgramViewHolder) viewHolder
                                .programRow.findContainingViewHolder(focused);
            }

            if (programHolder != null) {
                long currentMs = TimeUtils.serverTimeMillis();
                long msSinceUpdate = currentMs - epgView.lastFocusSearchTime;
                // Two searches less than 100 ms apart count as a held key; the left-edge branch
                // below uses this to avoid repeating the channel selection.
                boolean wasRecentlyUpdated = msSinceUpdate < 100L;
                epgView.lastFocusSearchTime = currentMs;
                // 17 and 66 are View.FOCUS_LEFT and FOCUS_RIGHT; 33 and 130 below are FOCUS_UP and
                // FOCUS_DOWN.
                if (dir == 17 || dir == 66) {
                    int column = programHolder.getAdapterPosition();
                    // Only left at column 0 and right at the last column are handled here. Any
                    // other horizontal move returns null, so the row scrolls normally.
                    if (dir != 17 || column != 0) {
                        if (dir == 66 && column == viewHolder.programRow
                                .getAdapter().getItemCount() - 1) {
                            // Right from the last program keeps focus where it is, so focus cannot
                            // leave the row.
                            nextFocusedView = programHolder.itemView;
                        }
                    } else {
                        // Left from the first program selects the channel only on the first press
                        // after a 100 ms pause; either way focus stays on the current program.
                        if (!wasRecentlyUpdated) {
                            ChannelItem channel = viewHolder.channel;
                            EpgFragment fragment = EpgFragment.class.cast(contentView.host);
                            Objects.requireNonNull(fragment);
                            // On every device type except FIRE_TV, arrow focus is turned off and
                            // the fragment's root view is hidden, with its descendants, from
                            // accessibility services.
                            if (AppManager.getDeviceType() != DeviceType.FIRE_TV) {
                                fragment.disableFocusOnArrow();
                                View rootView = fragment.getView();
                                if (rootView != null) {
                                    rootView.setImportantForAccessibility(4);
                                }
                            }

                            EpgFragment.EpgViewCallbacks loadingTask = fragment.loadingTask;
                            if (loadingTask != null) {
                                loadingTask.onChannelSelected(channel);
                            }
                            contentView.focusIndicator.setActive(false);
                        }
                        nextFocusedView = programHolder.itemView;
                    }
                } else {
                    InlineView inlineView = viewHolder.inlineContainer;
                    // Down with the inline container visible moves into its view when it is
                    // expanded, and otherwise stays on the current program.
                    if (dir == 130 && inlineView.isVisible()) {
                        nextFocusedView = inlineView.isExpanded() ?
                                inlineView.getView() : programHolder.itemView;
                    } else {
                        // Up from row 0 clamps to 0, so the target equals the current row and no
                        // scrolling happens.
                        int targetRowIndex =
                                dir == 130 ?
                                        Math.min(epgView.rowAdapter.getItemCount(), rowIndex + 1) :
                                        Math.max(0, rowIndex - 1);
                        if (rowIndex != targetRowIndex) {
                            // Keep the target row away from the edges of the visible rows
                            int lastPosition = epgView.getChildLayoutPosition(this.rowView);
                            if (dir == 130) {
                                lastPosition = Math.min(epgView.rowAdapter.getItemCount(),
                                                lastPosition + 1);
                            } else if (dir == 33) {
                                lastPosition = Math.max(0, lastPosition - 1);
                            }

                            View firstChild = epgView.getChildAt(0);
                            int firstPosition = epgView.getChildLayoutPosition(firstChild);
                            int lastVisiblePosition = epgView.getChildLayoutPosition(epgView.getChildAt(epgView.getChildCount() - 1));
                            // Example with six visible rows at positions 4 to 9: edgeOffset is 2
                            // and remainder is 7. Moving down from row 7 makes lastPosition 8, so
                            // scrollRows(1) runs. Moving up from row 6 makes lastPosition 5, below
                            // 4 + 2, so the list first aligns the top row and then scrolls up one
                            // row.
                            int edgeOffset = 1;
                            if (epgView.getChildCount() >= 4) {
                                edgeOffset = 2;
                            }

                            int remainder = lastVisiblePosition - edgeOffset;
                            if (lastPosition > remainder) {
                                epgView.scrollRows(lastPosition - remainder);
                            } else if (lastPosition < firstPosition + edgeOffset) {
                                int paddingTop = firstChild.getTop();
                                // Scrolling by the negative top first brings a partly hidden first
                                // row fully into view, so scrollRows(-1) then moves by whole rows.
                                if (paddingTop < 0) {
                                    epgView.scrollBy(0, firstChild.getTop());
                                }

                                epgView.scrollRows(-1);
                            }
                        }

                        // The lookup uses the target index even after scrolling; a null holder or
                        // an empty row returns null.
                        viewHolder = (ProgramGridAdapter.ProgramRowViewHolder)
                                epgView.findViewHolderForAdapterPosition(targetRowIndex);
                        if (viewHolder != null && viewHolder.programRow.getChildCount() > 0) {
                            for (int i = 0; i < viewHolder.programRow.getChildCount(); ++i) {
                                RowRecyclerView viewRow = viewHolder.programRow;
                                programHolder =
                                        (EpgProgramAdapter.ProgramViewHolder) viewRow
                                                .findContainingViewHolder(viewRow.getChildAt(i));
                                // Uses the later of the stored focus time and server time, so
                                // focus never lands on a program that has already ended. The first
                                // child with start at or before that time and end after it wins;
                                // if none matches, null is returned.
                                long focusTime = Math.max(epgView.focusTime,
                                        TimeUtils.serverTimeSeconds());
                                if (programHolder != null) {
                                    ProgramData program = programHolder.item.program;
                                    if (program.start_time <= focusTime
                                            && focusTime < program.end_time) {
                                        return programHolder.itemView;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return nextFocusedView;
        }
    }
}
