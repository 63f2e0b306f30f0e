/*
 * RecyclerView adapter for one channel's row in the program guide, where each item is a program
 * drawn as a single TextView whose pixel width matches the part of the program inside the timeline
 * window. Binding sets the title, an optional small flags line and a spoken description when
 * accessibility is on. It also sets the text colour for airing versus other programs and a left
 * padding that follows live progress. Each view holder owns a RecordingIndicator that loads its
 * recording status through Rx and, while the status is "ongoing", blinks by listening to one
 * static animator shared by all indicators. Attach, detach and recycle start, stop and cancel that
 * work.
 */
package app.epg.guide;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.epg.EpgContentView;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;

import app.flags.overrides.PrefOverrides;
import app.content.util.ContentUtils;
import app.device.DeviceCapabilities2;
import app.dictionary.StringDictionary;
import app.guide.ui.TimeFormatter;
import app.tvcontroller.StringUtils;
import app.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import rx.schedulers.Schedulers;

public class EpgProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final boolean flag;
    public static final EpgResources styles;
    public static final String todayText;

    static {
        // The debug flags override is read, but its value is not used.
        PrefOverrides overrides = null;
        PrefOverrides.ConsoleOverrides.isContentPropertyFlagsShown();
        // Boolean.TRUE.equals(null) is false, so flag is false.
        flag = Boolean.TRUE.equals(null);
        styles = EpgResources.INSTANCE;
        // Compared with TimeFormatter.formatRelativeDay output so that the day is left out of
        // spoken times for today.
        todayText = StringDictionary.getInstance().getText(R.string.today_text);
    }

    public final ChannelPrograms channel;
    /**
     * This is the channel's own list, not a copy, so removals made on channel.programs elsewhere
     * show up here and must be reported with notify calls.
     */
    public final List<AssetHolder> programs;
    public final EpgConfig timeline;
    public final EpgContentView2 epgView;
    public LayoutInflater inflater;
    /**
     * Both formats are created together on the first accessibility bind of a program that is not
     * airing now; hourMinuteFormat is the one checked for null.
     */
    public SimpleDateFormat hourFormat;
    public SimpleDateFormat hourMinuteFormat;

    public EpgProgramAdapter(ChannelPrograms channel, EpgConfig timeline, EpgContentView2 epgView) {
        this.channel = channel;
        this.programs = channel.programs;
        this.timeline = timeline;
        this.epgView = epgView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created once, from the first parent's context, and reused for later
        // holders.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        final View view = inflater.inflate(R.layout.epg_program_item, parent, false);

        // Keep programs laid out left to right
        view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        return new ProgramViewHolder(view, timeline);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ProgramViewHolder vh = (ProgramViewHolder) holder;
        // position indexes the shared programs list, so the list must still match the size last
        // reported to the RecyclerView.
        final AssetHolder currentAssetHolder = programs.get(position);

        //gets and sets content child
        vh.item = currentAssetHolder;

        // Placeholders and sports events show the translated title; other programs prefer the
        // series name.
        if (currentAssetHolder.isPlaceholder()) {
            String tempTitle = TokenTranslationMaps.translateItemField("title", currentAssetHolder);
            setTextIfChanged(vh.titleView, tempTitle);
        } else {
            if (vh.item != null && "Sports event".equalsIgnoreCase(vh.item.program.subcategory)) {
                String tempTitle = TokenTranslationMaps.translateItemField("title", currentAssetHolder);
                setTextIfChanged(vh.titleView, tempTitle);
            } else {
                // Series name is shown when present, the translated title otherwise
                String title = currentAssetHolder.program.series_name;
                // A series name that isNotEmpty rejects falls back to the translated title.
                setTextIfChanged(vh.titleView, !StringUtils.isNotEmpty(title)
                        ? TokenTranslationMaps.translateItemField("title", currentAssetHolder) : title);
            }
        }

        if (flag) {
            // Debug flags are shown on a smaller first line above the title
            if (vh.item != null) {
                ProgramData neededProgram = vh.item.getProgram();
                // Catchup and timeshift durations are formatted as hours and minutes into the
                // format strings held by EpgResources.
                CharSequence tempTS = String.format(EpgResources.debugTimeshiftFlagFormat, TimeUtils.formatHoursMinutes(neededProgram.timeshift_duration));
                CharSequence tempCU = String.format(EpgResources.debugCatchupFlagFormat, TimeUtils.formatHoursMinutes(neededProgram.catchup_duration));
                CharSequence record = "";
                // With recording enabled, the marker depends on whether the device supports
                // recording this content; otherwise the slot stays empty.
                if (neededProgram.is_recording_enabled) {
                    if (DeviceCapabilities2.supportsRecording(app.content.util.ContentUtils.fromProgram(neededProgram))) {
                        record = EpgResources.debugRecordingFlag;
                    } else {
                        record = EpgResources.debugRecordingIhOnlyFlag;
                    }
                }

                // Each of the four slots is followed by a space even when empty, and a newline
                // ends the flags line.
                SpannableStringBuilder show = new SpannableStringBuilder();
                show.append(neededProgram.is_startover_enabled ? EpgResources.debugStartOverFlag : "").append(" ")
                        .append(record).append(" ")
                        .append(neededProgram.is_catchup_enabled ? tempCU : "").append(" ")
                        .append(neededProgram.is_timeshift_enabled ? tempTS : "").append(" ").append("\n");
                // The half-size span is applied to the flags text built so far; the title is
                // appended afterwards and the view is allowed two lines.
                show.setSpan(new RelativeSizeSpan(0.5f), 0, show.length(), 0);
                show.append(vh.titleView.getText());
                vh.titleView.setMaxLines(2);
                vh.titleView.setText(show, TextView.BufferType.SPANNABLE);
            }
        }

        //Build a string to append to content description for Talk back
        if (AppManager.coreController.getAccessibility().isEnabled()) {
            // The description is the shown title plus the channel name, then the channel number
            // when the feature is on and the number is not -1, then the airing time.
            String channelPosition = "";
            ChannelItem currentChannel = AppManager.coreController.getGuideRepository()
                    .getChannel(currentAssetHolder.program.channel_id);

            if (currentChannel != null) {
                channelPosition = StringDictionary.getInstance().getText(R.string.accessibility_epg_on_channel) + currentChannel.channelName;
            }

            String channelNumber = "";
            if (currentChannel != null && FeatureFlags.isChannelNumberEnabled() && currentChannel.channelNumber != -1L) {
                channelNumber = new StringBuilder(" ").append(currentChannel.channelNumber).toString();
            }

            StringDictionary dictionary = StringDictionary.getInstance();
            String airingTime;
            // Server time inside the program's range gives the "on now" text; otherwise the start
            // time is spoken.
            if (ContentUtils.isInRange(TimeUtils.serverTimeSeconds(), currentAssetHolder.program.start_time, currentAssetHolder.program.end_time)) {
                airingTime = dictionary.getText(R.string.accessibility_epg_on_now);
            } else {
                if (hourMinuteFormat == null) {
                    hourFormat = new SimpleDateFormat("ha");
                    hourMinuteFormat = new SimpleDateFormat("h ma");
                }
                StringBuilder builder = new StringBuilder(dictionary.getText(R.string.accessibility_epg_at_time));
                Calendar start = Calendar.getInstance();
                // start_time is in seconds; multiplying by 1000 gives the milliseconds Calendar
                // expects.
                start.setTimeInMillis(currentAssetHolder.program.start_time * 1000L);
                // A start with minutes uses hourMinuteFormat, a start on the hour uses hourFormat;
                // for example 9:30 PM gives "9 30PM" and 9:00 PM gives "9PM" in an English locale.
                builder.append((start.get(Calendar.MINUTE) > 0 ? hourMinuteFormat : hourFormat).format(start.getTime()));
                // The day is only spoken when it is not today
                String day = TimeFormatter.formatRelativeDay(start.getTimeInMillis());
                // For any day other than today, ", " and the relative day text are added.
                if (!todayText.equals(day)) {
                    builder.append(", ");
                    builder.append(day);
                }
                airingTime = builder.toString();
            }

            // getText() is read after the title and any flags line are set, so both are included
            // in the description.
            vh.titleView.setContentDescription(vh.titleView.getText() + channelPosition + channelNumber + airingTime);
        }

        // Relies on vh.item, which was set above for this position.
        vh.refreshRecordingStatus();

        // Width covers only the part of the program inside the timeline window
        long viewEnd = timeline.windowStart + timeline.windowDuration;
        ProgramData program = currentAssetHolder.program;
        // Worked example: windowStart 1000 and windowDuration 7200 give viewEnd 8200. A program
        // from 400 to 2200 lasting 1800 gives min(1800, 1200, 7800) = 1200 seconds, so only the
        // part after the window start is drawn.
        long pixelCutOff = Math.min(Math.min(program.duration, program.end_time - timeline.windowStart),
                viewEnd - program.start_time);
        int measureW = this.timeline.toPixels(pixelCutOff);

        ViewGroup.LayoutParams lp = vh.itemView.getLayoutParams();
        lp.width = measureW;
        vh.itemView.setLayoutParams(lp);

        final ColorStateList textColor;
        // Programs airing at server time use programTextColor; all others use
        // programFutureTextColor.
        if (ContentUtils.isInRange(TimeUtils.serverTimeSeconds(), currentAssetHolder.program.start_time, currentAssetHolder.program.end_time)) {
            textColor = EpgResources.programTextColor;
        } else {
            textColor = EpgResources.programFutureTextColor;
        }

        vh.titleView.setTextColor(textColor);

        vh.titleView.setSelected(false);

        // With progressFull the padding follows progress without animation. With liveVisible, a
        // gesture scroll resets the padding to the base value; otherwise it follows progress.
        if (this.timeline.progressFull) {
            vh.updateProgressPadding(false);
        } else if (this.timeline.liveVisible) {
            EpgScrollController epgScrollController = ((EpgContentView) epgView).scrollController;
            boolean userScrolled = epgScrollController != null && epgScrollController.getScrollingByGesture();

            if (userScrolled) {
                vh.setPaddingAnimated(0, false);
            } else {
                vh.updateProgressPadding(false);
            }
        }

        // A new listener on each bind ties the click to this adapter and this program.
        vh.itemView.setOnClickListener(new ChannelClickListener(this, currentAssetHolder));
    }

    @Override
    public int getItemCount() {
        return programs.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        final ProgramViewHolder vh = (ProgramViewHolder) holder;
        // Only an "ongoing" status blinks, and the check ignores case.
        if ("ongoing".equalsIgnoreCase(vh.indicator.status)) {
            vh.indicator.startBlink();
        }
    }

    /**
     * Detached views leave the shared animator so that it stops updating them.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        ((ProgramViewHolder) holder).indicator.stopBlink();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        final ProgramViewHolder vh = (ProgramViewHolder) holder;
        // A pending status fetch is cancelled so that its result cannot reach a holder rebound to
        // another program.
        rx.Subscription subscription = vh.indicator.subscription;
        if (subscription != null) {
            subscription.unsubscribe();
            vh.indicator.subscription = null;
        }
        // Resetting to "" takes the default branch of setStatus, which stops any blink and sets
        // the transparent icon.
        vh.indicator.setStatus("");
    }

    /**
     * Sets the new text, only if it does not match already displayed text.
     *
     * @param view    the {@link TextView} to set the text to.
     * @param newText the new text that need to be set.
     */
    public final void setTextIfChanged(TextView view, String newText) {
        // Texts are compared trimmed, so a change in surrounding whitespace alone does not reset
        // the text; newText must not be null.
        String presentTitle = view.getText().toString().trim();
        if (!presentTitle.equals(newText.trim())) {
            view.setText(newText);
        }
    }

    @Override
    public String toString() {
        return new StringBuilder("Channel = ")
                .append(channel)
                .toString();
    }

    /**
     * The item view is itself the title TextView; config is the row's timeline, used for the
     * padding math.
     */
    public static class ProgramViewHolder extends RecyclerView.ViewHolder {

        public AssetHolder item;
        public TextView titleView;
        public EpgConfig config;
        public RecordingIndicator indicator;

        public ProgramViewHolder(View itemView, EpgConfig timeline) {
            super(itemView);

            titleView = (TextView) itemView;
            config = timeline;
            indicator = new RecordingIndicator(titleView);
            // status starts as null, so "" differs from it and setStatus takes its default branch,
            // setting the transparent icon that keeps titles aligned.
            indicator.setStatus("");
        }

        /**
         * Updates program view holder to move with EPG timebar.
         */
        public void updateProgressPadding(boolean animate) {
            // Does nothing unless progress, live or full progress is visible; item must already be
            // set.
            if (!(config.progressVisible || config.liveVisible || config.progressFull)) {
                return;
            }

            // Programs not airing at config.now get only the base padding.
            if (item.program.end_time <= config.now || config.now <= item.program.start_time) {
                setPaddingAnimated(0, false);
                return;
            }

            // Seconds of the airing program shown before now, measured from the later of its start
            // and the window start. For example, windowStart 1000, start 400 and now 1600 give
            // 600, which is then turned into pixels.
            long progressFromWindowStart = config.now - Math.max(item.program.start_time, config.windowStart);
            if (progressFromWindowStart == 0) {
                setPaddingAnimated(0, false);
                return;
            }

            int leftPadding = config.toPixels(progressFromWindowStart);
            setPaddingAnimated(leftPadding, animate);
        }

        public final void setPaddingAnimated(int leftPadding, boolean animate) {
            // Callers pass an offset beyond the base programLeftPadding, so 0 means the base
            // padding only.
            leftPadding += styles.programLeftPadding;

            // Padding and animation are only touched when the value really changes, so repeated
            // binds with the same value do nothing.
            if (titleView.getPaddingLeft() != leftPadding) {
                titleView.setPadding(leftPadding, titleView.getPaddingTop(), titleView.getPaddingRight(), titleView.getPaddingBottom());

                if (animate) {
                    // The text colour animates over 200 ms and ends on the current default text
                    // colour; setAutoCancel cancels any running animator on the same target and
                    // property.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofInt(titleView, "textColor",
                            R.color.transparent, titleView.getTextColors().getDefaultColor())
                            .setDuration(200);

                    objectAnimator.setEvaluator(new ArgbEvaluator());
                    objectAnimator.setAutoCancel(true);
                    objectAnimator.start();
                }
            }
        }

        public void refreshRecordingStatus() {
            RecordingIndicator indicator = this.indicator;
            AssetHolder item = this.item;
            rx.Subscription subscription = indicator.subscription;
            // Any earlier fetch is cancelled first, so only the latest request sets the status.
            if (subscription != null) {
                subscription.unsubscribe();
                indicator.subscription = null;
            }
            // Programs with recording enabled get their status from ProgramFetchTask; errors go to
            // ActionSink.INSTANCE.
            if (item != null && item.program.is_recording_enabled) {
                // The status is fetched on the computation scheduler and applied on the scheduler
                // from rx.android.schedulers.AndroidSchedulers.mainThread().
                indicator.subscription = rx.Single.create(new ProgramFetchTask(item))
                        .subscribeOn(Schedulers.computation())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(status -> indicator.setStatus((String) status), ActionSink.INSTANCE);
            } else {
                // Programs without recording clear the indicator.
                indicator.setStatus("");
            }
        }
    }

    public static class RecordingIndicator {

        /**
         * One animator for all indicators, created on the first startBlink; it runs from 0 to 255
         * over 750 ms, then back, repeating without end.
         */
        public static ValueAnimator blinkAnimator;

        /**
         * The status fetch in flight, if any; it is cancelled on refresh and on recycle.
         */
        public rx.Subscription subscription;
        public String status = null;
        public Drawable recordIcon = null;
        /**
         * Non-null while this indicator listens to blinkAnimator; startBlink and stopBlink check
         * it so that repeated calls have no extra effect.
         */
        public ValueAnimator.AnimatorUpdateListener updateListener = null;
        public TextView textView;

        public RecordingIndicator(TextView textView) {
            this.textView = textView;
        }

        /*
         * Shares one animator among all recording indicators
         */
        public final void startBlink() {

            if (updateListener != null) {
                return;
            }

            //create animator if any
            if (blinkAnimator == null) {
                blinkAnimator = ValueAnimator.ofInt(0, 255);
                blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
                blinkAnimator.setRepeatMode(ValueAnimator.REVERSE);
                blinkAnimator.setDuration(750);
                blinkAnimator.start();
            }

            //subscribe updater to common animator
            updateListener = new AlphaAnimatorListener(this);
            // Each blinking indicator adds its own AlphaAnimatorListener, so all ongoing icons
            // follow the same animation.
            blinkAnimator.addUpdateListener(updateListener);
        }

        /*
         * Displays the given recording status
         */
        public final void setStatus(final String newStatus) {
            // Compared ignoring case. The first call always proceeds because status starts as
            // null, and newStatus must not be null.
            if (newStatus.equalsIgnoreCase(status)) {
                return; //same status, nothing to update
            }

            status = newStatus; //save current state
            switch (status) {
                case "scheduled":
                case "completed":
                    // Recorded Icon
                    stopBlink();
                    // Uses the drawable resource id sized to its intrinsic bounds, with no blink.
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_recorded, 0, 0, 0);
                    break;

                case "ongoing":
                    // Recording Icon
                    if (recordIcon == null) {
                        // mutate() gives this indicator its own drawable state, so changes made
                        // while blinking do not reach other uses of the same resource; the
                        // drawable is created once per indicator.
                        recordIcon = textView.getContext().getResources().getDrawable(R.drawable.icon_recorded).mutate();
                    }
                    textView.setCompoundDrawablesWithIntrinsicBounds(recordIcon, null, null, null);
                    startBlink();
                    break;

                default:
                    // setCompoundDrawables does not size the drawable, so transparentBackground
                    // must already have bounds.
                    stopBlink();
                    //Transparent icon keeps the titles aligned
                    textView.setCompoundDrawables(styles.transparentBackground, null, null, null);
                    break;
            }
        }

        /*
         * Detaches this indicator from the common animator
         */
        public final void stopBlink() {
            // Returns at once when this indicator is not attached to the animator.
            if (updateListener == null) {
                return;
            }

            if (blinkAnimator != null) {
                blinkAnimator.removeUpdateListener(updateListener);
            }
            updateListener = null;
        }
    }
}
