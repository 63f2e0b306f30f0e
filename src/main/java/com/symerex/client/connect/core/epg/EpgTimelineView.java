/*
 * Draws the guide's horizontal time ruler. It shows one cell per half hour, a label for the day on
 * show, and a marker at the current server time. The view ignores touches; the host moves it
 * through setTime, which scrolls the list, moves the live marker, posts a padding runnable and may
 * update the day label. attach must run before initLayout, setTime, bindProgram and
 * updateLiveIndicator, since all of them read the EpgConfig it stores. initLayout must also run
 * before setTime or refresh, because it creates the layout manager and adapter they use.
 */
package com.symerex.client.connect.core.epg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.util.DeviceType;

import app.epg.guide.EpgConfig;
import app.epg.guide.AssetHolder;
import app.epg.guide.TimelinePaddingRunnable;
import app.epg.guide.EpgFragmentHost;
import app.epg.guide.ProgramRowView;
import app.guide.ui.TimeFormatter;
import app.dictionary.StringDictionary;
import app.core.logging.Logger2;
import app.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EpgTimelineView extends RelativeLayout implements ProgramRowView {
   public static final String TAG = EpgTimelineView.class.getSimpleName();

   public RecyclerView recyclerView;
   public TextView currentDateText;
   public ImageView liveIndicator;
   /**
    * Null until attach; the time, program-binding and live-marker methods dereference it without a
    * check.
    */
   public EpgConfig timelineData;

   /**
    * Filled by attach: index 0 is an empty string for the current day, and indexes 1 to 8 are
    * relative-day labels for the following days.
    */
   public List<String> dateLabels = new ArrayList();
   /**
    * Milliseconds at the start of the server day, taken once when the view is built;
    * updateCurrentDate counts whole days from here.
    */
   public final long baseTime = TimeUtils.serverStartOfDayMillis();
   /**
    * One Calendar instance is reused by every adapter bind instead of being allocated for each
    * cell.
    */
   public Calendar calendar = Calendar.getInstance();

   public EpgTimelineView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initViews();
   }

   public EpgTimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.initViews();
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      // Consume every touch so the timeline cannot be scrolled directly; its position is driven by setTime.
      return true;
   }

   @Override
   public boolean onTouchEvent(MotionEvent ev) {
      // see above
      return true;
   }

   @Override
   public void bindProgram(AssetHolder holder) {
      // With showTimeLabel set, setTime drives the date label; otherwise the start time of each
      // program bound in a row drives it.
      if (!this.timelineData.showTimeLabel) {
         this.updateCurrentDate(holder.program.start_time);
      }
   }

   public final void updateCurrentDate(long assetStartTimeSec) {
      long time = 1000L * assetStartTimeSec;
      // Number of whole days since the start of the first labelled day
      int index = Math.max((int)(time - this.baseTime) / 86400000, 0);
      String date;
      if (index < this.dateLabels.size()) {
         date = (String)this.dateLabels.get(index);
      } else {
         Logger2.getInstance().log(TAG, EventConstants.LogLevel.WARN, "Display time out of predefined scope, time: " + time, new Object[0]);
         // Days beyond the eight precomputed labels are formatted on demand instead.
         date = TimeFormatter.formatRelativeDay(time);
      }

      // Skips setText when the label is unchanged, so repeated binds on the same day do not
      // relayout the text.
      if (!this.currentDateText.getText().toString().equals(date)) {
         this.currentDateText.setText(date);
      }

   }

   public final void initViews() {
      inflate(this.getContext(), R.layout.epg_timeline_view, this);
      this.recyclerView = this.findViewById(R.id.timeline);
      this.currentDateText = this.findViewById(R.id.current_date);
      this.liveIndicator = this.findViewById(R.id.live_indicator);
      // The ruler is never a focus target; this leaves D-pad focus to the program rows.
      this.recyclerView.setFocusable(false);
      // Off Fire TV the whole ruler and its children are hidden from accessibility services; on
      // Fire TV the adapter sets accessibility on each cell instead.
      if (AppManager.getDeviceType() != DeviceType.FIRE_TV) {
         this.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
      }
   }

   @Override
   public void setTime(long time) {
      // One timeline cell per half hour; the remainder is applied as a pixel offset
      int offset = (int)((time - this.timelineData.windowStart) / 1800L);
      int rem = (int)(time % 1800L);
      LinearLayoutManager manager = (LinearLayoutManager)this.recyclerView.getLayoutManager();
      manager.scrollToPositionWithOffset(offset, -((int)((float)rem * this.timelineData.inversePixelScale)));
      this.updateLiveIndicator();
      this.post(new TimelinePaddingRunnable(this));
      if (this.timelineData.showTimeLabel) {
         this.updateCurrentDate(time);
      }

   }

   @Override
   public void attach(EpgFragmentHost epgFragmentHost, EpgConfig timelineData) {
      this.timelineData = timelineData;
      long now = TimeUtils.serverTimeMillis();
      // Index 0 stays empty so the current day shows no date text.
      this.dateLabels.add("");

      for(int i = 1; i < 9; ++i) {
         // Each label is built from now plus i whole days, in milliseconds.
         this.dateLabels.add(TimeFormatter.formatRelativeDay((long)i * 24 * 60 * 60 * 1000L + now));
      }

   }

   @Override
   public void updateLiveIndicator() {
      long currentTime = TimeUtils.serverTimeSeconds();
      // The marker shows only while the current server time, in seconds, lies inside the guide
      // window.
      if (this.timelineData.windowStart <= currentTime && currentTime <= this.timelineData.windowEnd()) {
         long offsetTime = currentTime - this.timelineData.windowStart;
         int offset = (int)((float)offsetTime * this.timelineData.inversePixelScale);
         MarginLayoutParams lp = (MarginLayoutParams)this.liveIndicator.getLayoutParams();
         // Subtracting half the measured width centres the marker on the time. For example, an
         // offset of 300 px with a 20 px marker gives a 290 px margin. The width reads as 0 before
         // the first measure pass.
         lp.leftMargin = offset - this.liveIndicator.getMeasuredWidth() / 2;
         this.liveIndicator.setLayoutParams(lp);
         this.liveIndicator.setVisibility(VISIBLE);
      } else {
         this.liveIndicator.setVisibility(INVISIBLE);
      }

   }

   @Override
   public void refresh() {
      // getAdapter is null until initLayout has run.
      this.recyclerView.getAdapter().notifyDataSetChanged();
   }

   @Override
   public void initLayout(LayoutInflater inflater) {
      this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.HORIZONTAL, false));
      // The adapter keeps its own reference to timelineData, so a later attach with a new config
      // would not reach it.
      this.recyclerView.setAdapter(new EpgTimelineView.TimelineAdapter(this.getContext(), this.timelineData));
      this.updateLiveIndicator();
   }

   public class TimelineAdapter extends RecyclerView.Adapter {
      public final SimpleDateFormat hourFormat;
      public final SimpleDateFormat minuteFormat;
      public final EpgConfig timelineData;
      public final LayoutInflater inflater;

      public TimelineAdapter(Context context, EpgConfig timelineData) {
         this.timelineData = timelineData;
         this.hourFormat = new SimpleDateFormat("h a");
         this.minuteFormat = new SimpleDateFormat("h:m a");
         this.inflater = LayoutInflater.from(context);
      }

      @Override
      public int getItemCount() {
         // One item per half hour of the guide
         return (int)Math.ceil(this.timelineData.windowDuration / 1800L);
      }

      @Override
      public EpgTimelineView.TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return EpgTimelineView.this.new TimeViewHolder(this.inflater.inflate(R.layout.epg_time_item, parent, false));
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         EpgTimelineView.TimeViewHolder timeViewHolder = (EpgTimelineView.TimeViewHolder)holder;
         TextView timeView = timeViewHolder.timeText;
         long startMs = (this.timelineData.windowStart + position * 1800L) * 1000L;
         long now = TimeUtils.serverTimeMillis();
         String date;
         // A cell counts as live when the current time falls in its 30-minute span, from startMs
         // up to but not including startMs + 1800000 ms. A live cell shows the "on now" text
         // instead of a clock time.
         boolean isLive = startMs <= now && now < 1800000L + startMs;
         if (isLive) {
            date = StringDictionary.getInstance().getText(R.string.on_now_text);
         } else {
            EpgTimelineView.this.calendar.setTimeInMillis(startMs);
            // Field 12 is Calendar.MINUTE. Cells on the hour use the hour-only pattern; any other
            // minute uses the hour-and-minute pattern.
            date = EpgTimelineView.this.calendar.get(12) > 0 ? this.minuteFormat.format(EpgTimelineView.this.calendar.getTime()) : this.hourFormat.format(EpgTimelineView.this.calendar.getTime());
            if (AppManager.coreController.getAccessibility().isEnabled() && AppManager.getDeviceType() == DeviceType.FIRE_TV) {
               // On Fire TV with accessibility enabled, each non-live cell is exposed to
               // accessibility services but stays unfocusable.
               timeView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
               timeView.setFocusable(false);
               timeView.setContentDescription(StringDictionary.getInstance().getText(R.string.accessibility_on));
            }
         }

         timeView.setText(date);
         ViewGroup.LayoutParams params = timeViewHolder.itemView.getLayoutParams();
         // Every cell is 1800 seconds wide. With a pixelScale of 3 seconds per pixel, a cell is
         // 600 px wide, which matches the scroll offsets computed in setTime.
         params.width = (int)(1800L / this.timelineData.pixelScale);
         timeViewHolder.itemView.setLayoutParams(params);
      }
   }

   public class TimeViewHolder extends RecyclerView.ViewHolder {
      public TextView timeText;

      public TimeViewHolder(View itemView) {
         super(itemView);
         this.timeText = itemView.findViewById(R.id.time_text);
         // Only timeText is kept on the holder; the looked-up dateText is not stored.
         TextView dateText = itemView.findViewById(R.id.debug_date);
      }
   }
}
