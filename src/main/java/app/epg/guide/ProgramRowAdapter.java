/*
 * Binds one channel per row of the EPG list. Each bound row gets a per-channel program adapter
 * from rowCache, a channel number, an optional debug-flag line and a logo. Its horizontal
 * RecyclerView is then swapped to that adapter and scrolled to the current program. All rows share
 * one recycled view pool. With more than eight rows and limitRows set, the list reports
 * Integer.MAX_VALUE items and wraps positions, so it scrolls as an endless loop. The view holder
 * loads its debug label strings once for all rows.
 */
package app.epg.guide;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.content.util.ContentUtils;
import app.flags.overrides.PrefOverrides;
import app.tvcontroller.StringUtils;
import app.ui.inline.InlineView;
import app.util.TimeUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.epg.RowRecyclerView;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.util.FrescoImage;
import com.symerex.client.rest.data.ChannelData;
import com.symerex.client.rest.data.ImageData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the EPG's program views. This is built on a customized adapter that
 * is used in conjunction with the {@link RecyclerView} instances accessible in the {@link EpgContentView}.
 */
public abstract class ProgramRowAdapter extends RecyclerView.Adapter {
    // Whether channel debug flags are shown on each row.
    public static final boolean flagsEnabled;

    public Handler handler;
    public LayoutInflater inflater;
    public final EpgContentView2 callbacks;
    /**
     * Bind wraps positions by this list's size, so it must be non-empty whenever getItemCount
     * reports items.
     */
    public List<ChannelPrograms> rows = new ArrayList<>();

    public EpgConfig config;
    public final boolean limitRows;

    /**
     * Keyed by channel ID, so rows for the same channel reuse one program adapter and keep its
     * state across rebinds; entries are never removed here.
     */
    public Map<String, EpgProgramAdapter> rowCache = new HashMap<>();
    public RecyclerView.RecycledViewPool viewPool;

    public ProgramRowAdapter(EpgConfig config, EpgContentView2 callbacks) {
        this.config = config;
        this.callbacks = callbacks;
        this.handler = new Handler(Looper.getMainLooper());
        viewPool = new RecyclerView.RecycledViewPool();
        // Shared by the RecyclerView of every row, so program views of view type 0 can move
        // between rows; up to 32 are kept.
        viewPool.setMaxRecycledViews(0, 32);
        this.limitRows = config.limitRows;
    }

    @Override
    public int getItemCount() {
        if (this.rows.isEmpty()) {
            return 0;
        } else {
            // Example: 10 rows with limitRows set gives Integer.MAX_VALUE items, and position 23
            // binds rows.get(23 % 10), row 3. Eight rows or fewer are shown once.
            return this.rows.size() > 8 && this.limitRows ? Integer.MAX_VALUE : this.rows.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProgramRowViewHolder rowHolder = (ProgramRowViewHolder) holder;

        List<ChannelPrograms> programs = this.rows;
        ChannelPrograms programRow = programs.get(position % programs.size());
        String channelId = programRow.getChannelId();
        rowHolder.channel = programRow.channel;
        EpgProgramAdapter adapter = this.rowCache.get(channelId);
        if (adapter == null) {
            boolean adapterFlag = EpgProgramAdapter.flag;
            rowHolder.indexView.getContext();
            adapter = new EpgProgramAdapter(programRow, this.config, this.callbacks);
            this.rowCache.put(channelId, adapter);
        }

        // With channel numbers disabled, the index view is hidden instead of filled.
        if (FeatureFlags.isChannelNumberEnabled()) {
            rowHolder.indexView.setText(ContentUtils.formatChannelNumber(rowHolder.channel));
        } else {
            rowHolder.indexView.setVisibility(View.GONE);
        }
        // Debug flags show the out-of-home and recording labels on one line, then the catch-up and
        // timeshift durations, each only when its flag is set. The whole text is drawn at half
        // size because flags.length() is read after all appends.
        if (flagsEnabled) {
            ChannelData channelData = rowHolder.channel.data;
            long mins = channelData.timeshift_duration;
            String timeshiftDurationString = String.format(ProgramRowViewHolder.timeshiftFlagFormat, TimeUtils.formatHoursMinutes(mins));
            mins = rowHolder.channel.data.catchup_duration;
            String catchupDurationString = String.format(ProgramRowViewHolder.catchupFlagFormat, TimeUtils.formatHoursMinutes(mins));
            SpannableStringBuilder flags = new SpannableStringBuilder();
            flags.append(channelData.is_out_of_home_playback_enabled ?
                    ProgramRowViewHolder.oohFlagLabel : "").append(" ")
                    .append(channelData.is_recording_enabled ?
                            ProgramRowViewHolder.recordingFlagLabel : "").append("\n")
                    .append(channelData.is_catchup_enabled ?
                            catchupDurationString : "").append("\n")
                    .append(channelData.is_timeshift_enabled ?
                            timeshiftDurationString : "")
                    .setSpan(new RelativeSizeSpan(0.5f), 0, flags.length(), 0);
            rowHolder.flagsView.setText(flags, TextView.BufferType.SPANNABLE);
            rowHolder.flagsView.setVisibility(View.VISIBLE);
        }

        // The channel ID is used as the logo's content description only while accessibility is
        // off.
        if (!AppManager.coreController.getAccessibility().isEnabled()) {
            rowHolder.thumbView.setContentDescription(programRow.getChannelId());
        }

        FrescoImage.Builder imageBuilder = new FrescoImage.Builder(rowHolder.thumbView);
        ChannelItem channel = programRow.channel;
        // Uses the first thumbnail format, or null when the channel lists none.
        imageBuilder.setImageData(new ImageData(channel.thumbnailId,
                StringUtils.isNotEmpty(channel.thumbnailFormats) ? programRow.channel.thumbnailFormats.get(0) : null,
                "thumbnail"));
        imageBuilder.setSizeFromResources(R.integer.epg_channel_logo_width, R.integer.epg_channel_logo_height);
        imageBuilder.aspect = FrescoImage.ImageAspect.LOGO;
        imageBuilder.apply();

        // Passing true removes and recycles the row's existing views, which go back to the shared
        // pool.
        rowHolder.programRow.swapAdapter(adapter, true);
        rowHolder.programRow.scrollToCurrentProgram();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        View programView = this.inflater.inflate(R.layout.epg_programs_row, parent, false);

        ProgramRowViewHolder viewHolder = new ProgramRowViewHolder(programView);
        RowRecyclerView programRow = viewHolder.programRow;
        programRow.setOverScrollMode(View.OVER_SCROLL_NEVER); // Disabling overscroll fading edges
        programRow.timeline = this.config;
        // This cast requires every instance to be a ProgramGridAdapter, since RowLayoutManager is
        // its inner class.
        ProgramGridAdapter gridAdapter = (ProgramGridAdapter) this;
        LinearLayoutManager layoutManager = gridAdapter.new RowLayoutManager(parent, programView, programRow);
        // Prefetches enough programs to fill the content width at one 1800 span per item. For
        // example, a 1920 px width with 1800 mapping to 480 px gives 4.
        layoutManager.setInitialPrefetchItemCount((int) Math.ceil((float) this.config.contentWidth / this.config.toPixels(1800L)));
        programRow.setLayoutManager(layoutManager);

        programRow.setRecycledViewPool(this.viewPool);

        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ProgramRowViewHolder rowViewHolder = (ProgramRowViewHolder) holder;
        RowRecyclerView programRow = rowViewHolder.programRow;
        // A row with no children has not been laid out yet, so the scroll is posted through
        // RowScrollTask to run after layout.
        if (programRow.getChildCount() > 0) {
            programRow.scrollToCurrentProgram();
            programRow.updateChildViewHolders(false);
        } else {
            programRow.post(new RowScrollTask(this, programRow));
        }
    }

    public static class ProgramRowViewHolder extends RecyclerView.ViewHolder {
        public TextView flagsView;

        public ChannelItem channel;
        public RowRecyclerView programRow;
        public SimpleDraweeView thumbView;
        public TextView indexView;
        public InlineView inlineContainer;

        /**
         * Static, so the label strings are read from the first holder's resources and shared by
         * every holder after that.
         */
        public static boolean resourcesLoaded = false;

        public static String oohFlagLabel;
        public static String timeshiftFlagFormat;
        public static String recordingFlagLabel;
        public static String catchupFlagFormat;

        public ProgramRowViewHolder(View v) {
            super(v);
            this.flagsView = v.findViewById(R.id.channel_flags);
            this.programRow = v.findViewById(R.id.program_row_recyclerview);
            this.thumbView = v.findViewById(R.id.channel_thumb);
            this.indexView = v.findViewById(R.id.channel_index);
            this.inlineContainer = (InlineView) v.findViewById(R.id.inline_container);

            if (!resourcesLoaded) {
                Resources res = v.getResources();
                oohFlagLabel = res.getString(R.string.debug_ooh_flag);
                timeshiftFlagFormat = res.getString(R.string.debug_timeshift_flag_fmt);
                recordingFlagLabel = res.getString(R.string.debug_recording_flag);
                catchupFlagFormat = res.getString(R.string.debug_catchup_flag_fmt);
                resourcesLoaded = true;
            }
        }
    }

    static {
        // Read once when the class loads; changing the override later does not change this value.
        flagsEnabled = Boolean.TRUE.equals(PrefOverrides.ConsoleOverrides.isContentPropertyFlagsShown());
    }
}
