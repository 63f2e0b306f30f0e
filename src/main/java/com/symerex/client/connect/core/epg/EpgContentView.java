package com.symerex.client.connect.core.epg;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.rest.data.ProgramData;

import app.epg.guide.AssetHolder;
import app.epg.guide.ChannelPrograms;
import app.epg.guide.EpgConfig;
import app.epg.guide.EpgContentView2;
import app.epg.guide.EpgFragment;
import app.epg.guide.EpgFragmentHost;
import app.epg.guide.EpgProgramAdapter;
import app.epg.guide.EpgScrollController;
import app.epg.guide.ProgramGridAdapter;
import app.epg.guide.ProgramRowAdapter;
import app.epg.guide.ViewportInfo;
import app.ui.inline.InlineViewController;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The programme grid of the TV guide: a vertical list of channel rows ({@link ProgramGridAdapter}),
 * each a {@link RowRecyclerView} of programmes. All rows show the same stretch of time: the
 * focus time, in epoch seconds, sits at their left edge. The view keeps which channel and
 * programme have the focus, so that focus can come back after a reload, a hidden period or an
 * overlay.
 */
public class EpgContentView extends RecyclerView implements EpgContentView2 {

    /**
     * Told when the focus lands on a programme, with the programme's cell and channel.
     */
    public interface RowBinder {
        void onProgramFocused(View view, AssetHolder asset, String channelId);
    }

    /**
     * Marks the focused programme cell (activated) while the grid holds the focus; inactive while
     * the focus is elsewhere, such as in the channel list.
     */
    public static class FocusIndicator {
        public boolean active = true;
        public View focusedView;

        public void setActive(boolean active) {
            this.active = active;
            if (focusedView != null) {
                focusedView.setActivated(active);
            }
        }

        public void moveTo(View view) {
            if (focusedView != null && focusedView != view) {
                focusedView.setActivated(false);
            }
            focusedView = view;
            if (view != null) {
                view.setActivated(active);
            }
        }
    }

    /**
     * The details panel opened under a row for a clicked programme (the inline panel).
     */
    public class ProgramPopup {
        public boolean isShowing() {
            return inlineView != null && inlineView.isShowing();
        }

        /**
         * Closes the panel and gives the focus back to the programme it was opened for.
         */
        public void hide() {
            if (inlineView != null) {
                inlineView.hide(true);
            }
        }
    }

    /**
     * Vertical layout of the channel rows. The grid scrolls its rows itself when the focus moves
     * up or down ({@link #scrollRows(int)}), keeping a margin of rows around the focused one, so
     * the default jump to a newly focused row is declined.
     */
    public static class ContentLayoutManager extends LinearLayoutManager {
        public final EpgContentView contentView;

        public ContentLayoutManager(EpgContentView contentView, Context context) {
            super(context, RecyclerView.VERTICAL, false);
            this.contentView = contentView;
        }

        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
                                                     boolean immediate, boolean focusedChildVisible) {
            return false;
        }
    }

    public EpgFragmentHost host;
    public EpgConfig config;
    public ProgramGridAdapter rowAdapter;
    /** Drives the inline panel; set by the screen that has one, with inlineEnabled. */
    public InlineViewController inlineView;
    public boolean inlineEnabled;
    /** Gesture scrolling of the grid, where a screen sets one up; null otherwise. */
    public EpgScrollController scrollController;
    public final FocusIndicator focusIndicator = new FocusIndicator();
    public final ProgramPopup programPopup = new ProgramPopup();
    public RowBinder rowBinder = new RowBinder() {
        @Override
        public void onProgramFocused(View view, AssetHolder asset, String channelId) {
            focusIndicator.moveTo(view);
            // An open panel follows the focus to the new programme.
            if (inlineView != null && inlineView.isShowing()) {
                inlineView.select(view, asset, channelId);
            }
        }
    };

    /** Minute of the hour at the last {@link #refresh()}; -1 before the first. */
    public int lastMinute = -1;
    /** Time at the rows' left edge and the time that up and down look for, epoch seconds. */
    public long focusTime;
    public String focusedChannelId;
    public AssetHolder focusedAsset;
    public long lastFocusSearchTime;
    /** True until the user moves sideways through the programmes (set by the focus scroll). */
    public boolean liveScroll = true;

    public EpgContentView(Context context) {
        super(context);
        init();
    }

    public EpgContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EpgContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        // Rows are rebound in place as data arrives; animating them would shift the grid.
        setItemAnimator(null);
        setHasFixedSize(true);
    }

    @Override
    public void attach(EpgFragmentHost host, EpgConfig config) {
        this.host = host;
        this.config = config;
        this.focusTime = config.focusTime;
    }

    @Override
    public void initLayout(LayoutInflater inflater) {
        if (getLayoutManager() == null) {
            setLayoutManager(new ContentLayoutManager(this, inflater.getContext()));
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof ProgramGridAdapter) {
            rowAdapter = (ProgramGridAdapter) adapter;
        }
    }

    /**
     * Scrolls every shown row so the given time (epoch seconds) is at its left edge; rows bound
     * later line up through {@link #syncRowScroll(RowRecyclerView)}.
     */
    @Override
    public void setTime(long time) {
        focusTime = time;
        for (int i = 0; i < getChildCount(); i++) {
            RowRecyclerView row = rowAt(i);
            if (row != null) {
                row.scrollToTime(time);
            }
        }
    }

    /**
     * Lines a newly laid out row up with the time the other rows show.
     */
    public void syncRowScroll(RowRecyclerView row) {
        row.scrollToTime(focusTime);
    }

    /**
     * Redraws the shown programmes for the current time: airing colours, widths and the progress
     * padding that moves with the time bar.
     */
    @Override
    public void refresh() {
        lastMinute = Calendar.getInstance().get(Calendar.MINUTE);
        for (int i = 0; i < getChildCount(); i++) {
            RowRecyclerView row = rowAt(i);
            if (row != null && row.getAdapter() != null) {
                row.getAdapter().notifyDataSetChanged();
                row.updateChildViewHolders(true);
            }
        }
    }

    public void setLiveScroll(boolean liveScroll) {
        this.liveScroll = liveScroll;
    }

    /**
     * The channels of the shown rows, top to bottom, with the shown stretch of time.
     */
    public ViewportInfo getViewportInfo() {
        List<String> channelIds = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof ProgramRowAdapter.ProgramRowViewHolder) {
                ProgramRowAdapter.ProgramRowViewHolder rowHolder = (ProgramRowAdapter.ProgramRowViewHolder) holder;
                if (rowHolder.channel != null && !channelIds.contains(rowHolder.channel.channelId)) {
                    channelIds.add(rowHolder.channel.channelId);
                }
            }
        }
        return new ViewportInfo(channelIds, focusTime, config == null ? 0 : config.visibleRange);
    }

    /**
     * Brings the channel's row to the top and focuses its programme at the focus time; an
     * unknown channel leaves the grid as it is.
     */
    public void scrollToChannel(String channelId, boolean smooth) {
        final int position = channelPosition(channelId);
        if (position < 0) {
            return;
        }
        focusedChannelId = channelId;
        if (smooth) {
            if (findViewHolderForAdapterPosition(position) == null) {
                // An off-screen row is laid out only as the animated scroll reaches it; its
                // programme takes the focus once the scroll stops.
                addOnScrollListener(new OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == SCROLL_STATE_IDLE) {
                            removeOnScrollListener(this);
                            focusProgramInRow(position);
                        }
                    }
                });
            }
            smoothScrollToPosition(position);
        } else if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
        // A row on screen, or reached without animation, is laid out on the next pass; its
        // programmes can take the focus after that.
        post(new Runnable() {
            @Override
            public void run() {
                focusProgramInRow(position);
            }
        });
    }

    /**
     * After new data: back to the focused channel and programme, or to the first row when none
     * had the focus.
     */
    public void restoreFocus() {
        if (focusedChannelId != null && channelPosition(focusedChannelId) >= 0) {
            scrollToChannel(focusedChannelId, false);
        } else if (rowAdapter != null && !rowAdapter.rows.isEmpty()) {
            scrollToChannel(rowAdapter.rows.get(0).getChannelId(), false);
        }
    }

    /**
     * Gives the focus back to the focused programme, as when an overlay over the grid closes.
     */
    public void refreshFocus() {
        focusIndicator.setActive(true);
        int position = channelPosition(focusedChannelId);
        if (position < 0 || !focusProgramInRow(position)) {
            restoreFocus();
        }
    }

    /**
     * Records the focused programme and its channel, here and on the guide screen.
     */
    public void setFocus(AssetHolder asset, String channelId) {
        focusedAsset = asset;
        focusedChannelId = channelId;
        if (host instanceof EpgFragment) {
            ((EpgFragment) host).focusedAsset = asset;
        }
    }

    /**
     * A programme chosen in a row: it becomes the focused one and the guide screen is told.
     */
    public void onProgramClicked(AssetHolder asset, String channelId) {
        setFocus(asset, channelId);
        if (host instanceof EpgFragment && ((EpgFragment) host).loadingTask != null) {
            ((EpgFragment) host).loadingTask.onAssetSelected(asset);
        }
    }

    /**
     * Scrolls the rows by whole rows, down for a positive count.
     */
    public void scrollRows(int rows) {
        if (getChildCount() == 0) {
            return;
        }
        scrollBy(0, rows * getChildAt(0).getHeight());
    }

    public void onHidden() {
        if (programPopup.isShowing()) {
            programPopup.hide();
        }
        focusIndicator.setActive(false);
    }

    public void onShown() {
        focusIndicator.setActive(true);
        refresh();
    }

    /**
     * Position of the channel's row in the adapter, -1 when it has none.
     */
    public final int channelPosition(String channelId) {
        if (channelId == null || rowAdapter == null) {
            return -1;
        }
        List<ChannelPrograms> rows = rowAdapter.rows;
        for (int i = 0; i < rows.size(); i++) {
            if (channelId.equals(rows.get(i).getChannelId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Focuses the programme airing at the focus time (or now, if later) in the row at the given
     * adapter position, else the row's first programme; false when the row is not shown.
     */
    public final boolean focusProgramInRow(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (!(holder instanceof ProgramRowAdapter.ProgramRowViewHolder)) {
            return false;
        }
        ProgramRowAdapter.ProgramRowViewHolder rowHolder = (ProgramRowAdapter.ProgramRowViewHolder) holder;
        RowRecyclerView row = rowHolder.programRow;
        if (row.getChildCount() == 0) {
            return false;
        }
        long time = Math.max(focusTime, TimeUtils.serverTimeSeconds());
        EpgProgramAdapter.ProgramViewHolder target = null;
        for (int i = 0; i < row.getChildCount(); i++) {
            EpgProgramAdapter.ProgramViewHolder programHolder =
                    (EpgProgramAdapter.ProgramViewHolder) row.getChildViewHolder(row.getChildAt(i));
            if (target == null) {
                target = programHolder;
            }
            ProgramData program = programHolder.item.program;
            if (program.start_time <= time && time < program.end_time) {
                target = programHolder;
                break;
            }
        }
        String channelId = rowHolder.channel != null ? rowHolder.channel.channelId : focusedChannelId;
        target.itemView.requestFocus();
        setFocus(target.item, channelId);
        rowBinder.onProgramFocused(target.itemView, target.item, channelId);
        return true;
    }

    public final RowRecyclerView rowAt(int childIndex) {
        ViewHolder holder = getChildViewHolder(getChildAt(childIndex));
        if (holder instanceof ProgramRowAdapter.ProgramRowViewHolder) {
            return ((ProgramRowAdapter.ProgramRowViewHolder) holder).programRow;
        }
        return null;
    }
}
