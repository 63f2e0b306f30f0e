/*
 * Leanback row presenter for the header row of the recordings screen: a recording-quota meter, the
 * recorded/scheduled tab switches, the profile icon and a settings link. Binding reads a
 * RecordingMeterRow whose TabPresenter supplies the meter model and profile, and whose
 * PlaybackSession receives settings clicks. State is kept on the presenter across binds:
 * lastTimeUsed decides whether the meter animates, and layoutMode decides which tab updateTabs
 * marks as active. On mobile, up-navigation is redirected among the header's own controls.
 */
package app.recording.presenters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.recording.QuotaType;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.google.common.collect.ImmutableMap;
import com.symerex.client.rest.data.Profile;

import app.text.CollectionUtils;
import app.di.AppComponent2;
import app.dictionary.StringDictionary;
import app.image.ImageLoader;
import app.recording.RecordingMeterModel;
import app.tvcontroller.StringUtils;

import java.util.Objects;

public class RecordingMeterPresenter extends androidx.leanback.widget.RowPresenter {
    /**
     * The last time_used seen at bind, shared by every holder of this presenter. It starts at 0,
     * so the first non-zero usage animates.
     */
    public long lastTimeUsed = 0;
    /**
     * 2 means the scheduled tab is active; any other value means the recorded tab.
     */
    public int layoutMode;
    /**
     * Fetched once when the presenter is constructed, from the app's dependency component.
     */
    public StringDictionary strings = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();

    /**
     * Row item for this presenter; it pairs the tab state read during binding with the session
     * that handles settings clicks.
     */
    public static class RecordingMeterRow extends androidx.leanback.widget.Row {
        public TabPresenter data;
        public PlaybackSession actions;

        public RecordingMeterRow(TabPresenter data, PlaybackSession actions) {
            this.data = data;
            this.actions = actions;
        }
    }

    @Override
    public androidx.leanback.widget.RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        // Clears the header presenter each time a holder is created, so these rows get no header
        // view.
        setHeaderPresenter(null);
        Context context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.tv_recording_meter_presenter_layout, parent, false);

        // Width comes from the manage-recordings header dimension; height fills the parent. Only
        // the start padding is replaced below.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                (int) v.getResources().getDimension(R.dimen.tv_manage_recordings_header_width),
                ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(lp);

        int padding = (int) v.getResources().getDimension(R.dimen.lb_browse_padding_start);
        v.setPadding(padding, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());

        return new RecordingMeterViewHolder(v);
    }

    @Override
    public void onBindRowViewHolder(androidx.leanback.widget.RowPresenter.ViewHolder viewHolder, Object item) {

        RecordingMeterRow meterRow = (RecordingMeterRow) item;
        // A null item fails with this explicit message; a non-null item of another type has
        // already failed on the cast above.
        if(meterRow == null) {
            throw new IllegalStateException("No Recording Meter Row data provided.");
        }
        TabPresenter presenter = meterRow.data;
        RecordingMeterViewHolder holder = (RecordingMeterViewHolder)viewHolder;

        Context context = holder.view.getContext();

        //recording meter
        RecordingMeterModel meterData = presenter.recordingMeterModel;

        // Fails with a NullPointerException before any view is touched if the model lacks its
        // recording manager; a null model fails on the field read itself.
        Objects.requireNonNull(meterData.recordingManager);
        // Only a fixed quota draws the meter, stretched 2.5 times vertically; any other quota type
        // hides both the bar and its text.
        if (RecordingManager.quotaType == QuotaType.FIXED) {
            holder.meter.setScaleY(2.5f);
            final int color = meterData.getHoursUsedColor(context);
            final String hoursUsed = meterData.getHoursUsed();
            final String hoursAlotted = meterData.getHoursAllotted();

            if (meterData.hasTimeAllotted(meterData.recordingUsageSummary)) {
                // The allotted time, truncated to int, becomes the bar maximum; the animation then
                // runs the progress from 0 toward time_used.
                holder.meter.setMax((int) (meterData.recordingUsageSummary.time_alloted));
                holder.meter.setProgressTintList(ColorStateList.valueOf(color));
                //Use time used to determine the animation
                Animation progressAnimation = new MeterProgressAnimation(holder.meter, 0,
                        meterData.recordingUsageSummary.time_used);
                //only run the animation if time used changed since last onBindViewHolder
                if (meterData.recordingUsageSummary.time_used != lastTimeUsed) {
                    // Without this, the Animation keeps its default zero duration and the bar
                    // jumps straight to its value. For example, previous 120 and now 150 animates
                    // over 1.5 s; rebinding with 150 again jumps.
                    progressAnimation.setDuration(1500);
                }
                holder.meter.startAnimation(progressAnimation);
            }
            // Updated even when no time is allotted, so the next bind always compares against the
            // latest value.
            lastTimeUsed = meterData.recordingUsageSummary.time_used;

            holder.usedHoursLabel.setText(strings.getFormattedText(
                    R.string.meter_unit_hours_used, hoursUsed));
            // The used-hours label is tinted with the same colour as the bar.
            holder.usedHoursLabel.setTextColor(color);

            holder.unitHoursLabel.setText(strings.getFormattedText(
                    R.string.meter_unit_hours, hoursAlotted));

            // The meter text is announced as one sentence carrying both the used and the allotted
            // hours.
            holder.meterTextLayout.setContentDescription(strings.getFormattedText(
                    R.string.accessibility_recording_meter, hoursUsed, hoursAlotted));

        } else {
            holder.meter.setVisibility(View.GONE);
            holder.meterTextLayout.setVisibility(View.GONE);
        }

        //tab switches
        holder.recordTab.setOnFocusChangeListener(
                new FirstModeFocusListener(this, presenter, holder));

        // As with the recorded tab, each tab gets its own focus listener bound to this presenter,
        // the tab state and the holder.
        holder.scheduleTab.setOnFocusChangeListener(
                new SecondModeFocusListener(this, presenter, holder));

        //profile and settings links
        Profile profile = presenter.profile;
        ImageLoader.load(profile, holder.profileIcon);

        // The {PROFILE_NAME} token is replaced with the profile's nick name, then joined with the
        // recordings label for the container's description.
        final String profileAccessibility = strings.replaceTokens(R.string.accessibility_profile,
                ImmutableMap.of("{PROFILE_NAME}", profile.user_nick_name));
        final String accessibilityText = StringUtils.join(profileAccessibility,
                strings.getText(R.string.recordings_text));
        holder.profileContainer.setContentDescription(accessibilityText);

        PlaybackSession actions = meterRow.actions;
        holder.settingsIcon.setOnFocusChangeListener(new ItemFocusListener(this, holder));
        // Settings clicks are forwarded to the row's PlaybackSession.
        holder.settingsIcon.setOnClickListener(new SettingsClickListener(actions));

        //set initial layout mode
        updateTabs(holder, true);

        //Mobile TV navigation
        if (AppManager.isMobile()) {
            // On mobile the row view itself is not focusable, so focus goes to its child controls.
            holder.view.setFocusable(false);
            holder.recordTab.setNextFocusUpId(holder.profileContainer.getId());
            // Up from the scheduled tab goes to the meter text when it is shown, and otherwise to
            // the settings icon.
            holder.scheduleTab.setNextFocusUpId(holder.meterTextLayout.getVisibility() == View.VISIBLE ?
                    holder.meterTextLayout.getId() : holder.settingsIcon.getId());
            holder.profileContainer.setFocusable(true);
            // The meter text takes focus only when the bar is visible, which means only under a
            // fixed quota.
            holder.meterTextLayout.setFocusable(holder.meter.getVisibility() == View.VISIBLE);
            // Pointing up-focus at themselves keeps focus in place when up is pressed on the
            // profile or meter text.
            holder.profileContainer.setNextFocusUpId(holder.profileContainer.getId());
            holder.meterTextLayout.setNextFocusUpId(holder.meterTextLayout.getId());

            // One listener instance watches focus on both the profile container and the meter
            // text.
            NextFocusListener nextFocusListener = new NextFocusListener(this, holder);
            holder.profileContainer.setOnFocusChangeListener(nextFocusListener);
            holder.meterTextLayout.setOnFocusChangeListener(nextFocusListener);
        }
    }

    /**
     * Example: with layoutMode 2 and headerHasFocus false, the schedule tab shows its image and
     * stays focusable but is not selected, while the record tab hides its image and cannot take
     * focus. Only the active tab is reachable until the header has focus.
     */
    public final void updateTabs(RecordingMeterViewHolder holder, boolean headerHasFocus) {
        boolean onScheduleTab = (layoutMode == 2);
        holder.scheduleTab.setSelected(onScheduleTab && headerHasFocus);
        holder.scheduledTabImage.setVisibility(onScheduleTab ? View.VISIBLE : View.INVISIBLE);
        holder.scheduledTabImage.setSelected(onScheduleTab && headerHasFocus);
        holder.scheduleTab.setFocusable(headerHasFocus || onScheduleTab);

        boolean onRecordedTab = !onScheduleTab;
        holder.recordTab.setSelected(onRecordedTab && headerHasFocus);
        holder.recordedTabImage.setVisibility(onRecordedTab ? View.VISIBLE : View.INVISIBLE);
        holder.recordedTabImage.setSelected(onRecordedTab && headerHasFocus);
        holder.recordTab.setFocusable(headerHasFocus || onRecordedTab);
    }

    /**
     * animation to display initial meter value
     */
    public class MeterProgressAnimation extends Animation {
        public ProgressBar progressBar;
        public float from;
        public float to;

        public MeterProgressAnimation(ProgressBar progressBar, float from, float to) {
            super();
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }

        /**
         * The progress comes from CollectionUtils.lerp over the two endpoints and the interpolated
         * time, truncated to int when set on the bar.
         */
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            float value = CollectionUtils.lerp(to, from, interpolatedTime, from);
            progressBar.setProgress((int)value);
        }
    }

    /**
     * Caches the header's child views once per inflated row for reuse across binds.
     */
    public static class RecordingMeterViewHolder extends androidx.leanback.widget.RowPresenter.ViewHolder {

        public final ProgressBar meter;
        public final TextView unitHoursLabel;
        public final TextView usedHoursLabel;
        public final TextView recordTab;
        public final TextView scheduleTab;
        public final View recordedTabImage;
        public final View scheduledTabImage;
        public final SimpleDraweeView profileIcon;
        public final ImageView settingsIcon;
        public final LinearLayout profileContainer;
        public final LinearLayout meterTextLayout;

        public RecordingMeterViewHolder(View view) {
            super(view);
            meter = (ProgressBar) view.findViewById(R.id.recording_meter);
            unitHoursLabel = (TextView) view.findViewById(R.id.recording_meter_unit_hours);
            usedHoursLabel = (TextView) view.findViewById(R.id.recording_meter_unit_hours_used);
            recordTab = (TextView) view.findViewById(R.id.record_tab);
            scheduleTab = (TextView) view.findViewById(R.id.schedule_tab);
            recordedTabImage = view.findViewById(R.id.recorded_tab_image);
            scheduledTabImage = view.findViewById(R.id.scheduled_tab_image);
            profileIcon = (SimpleDraweeView) view.findViewById(R.id.active_profile_icon);
            settingsIcon = (ImageView) view.findViewById(R.id.settings_icon);
            profileContainer = (LinearLayout) view.findViewById(R.id.profile_container);
            meterTextLayout = (LinearLayout) view.findViewById(R.id.lin_recording_text_layout);
        }
    }
}
