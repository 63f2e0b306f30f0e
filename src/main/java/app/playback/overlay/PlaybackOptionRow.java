/*
 * Binds one playback option row for a piece of content. The content can be a VOD asset, a guide
 * program in one of its catch-up, start-over or live states, or an individual recording.
 * bindOption chooses the title, subtitle, rating, quality tag and channel name for that kind, and
 * bundles them into OptionsItemMetadata. It then calls bindProgress, starts the image load and
 * finally calls the bindInfo hook. Clicks reach onOptionClicked through an OptionClickListener.
 * Subclasses supply bindInfo, onOptionClicked and isCatchupEnabled, and the last of these gates
 * the start-over branch. The subtitle view's tag and defaultSubtitleColors work together to undo a
 * warning colour when a row view is reused.
 */
package app.playback.overlay;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.google.common.collect.ImmutableMap;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.VideoOnDemandData;

import app.tvcontroller.StringUtils;
import app.content.util.ServiceLocator;
import app.playback.DeviceCapabilities;
import app.device.DeviceCapabilities2;
import app.di.AppComponent2;
import app.epg.guide.ChannelItem;
import app.vending.offers.EntitlementChecker;
import app.guide.ui.ContentUtils;
import app.guide.ui.TimeFormatter;
import app.dictionary.StringDictionary;
import app.ui.widget.ImageLoaders;
import app.util.TimeUtils;

import java.util.Date;

/**
 * Base class for playback option rows in the overlay.
 */
public abstract class PlaybackOptionRow {

    /**
     * The dependency graph is resolved when each row object is built. The cast throws
     * ClassCastException if AppManager.dependencies is not an ApiComponent.
     */
    public final StringDictionary stringResolver = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();

    /**
     * Holds the subtitle colours read from a view that was not highlighted, and is used to restore
     * them. There is one value per row object, shared by every holder that object binds.
     */
    private ColorStateList defaultSubtitleColors;

    public static View inflateOption(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)
                parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is false, so the parent only supplies layout parameters and the caller must
        // add the returned view itself.
        return inflater.inflate(R.layout.playback_option_overlay_row, parent, false);
    }

    /**
     * Binds ContentData to the View.
     *
     * @param holder       View information.
     * @param isPrimary    Passed on to the click handler.
     * @param contentData2 ContentData to bind.
     */
    public void bindOption(OptionRowHolder holder, boolean isPrimary, ContentData contentData2) {
        String title = "";
        String subtitle = "";
        String quality = "";
        String channelName = "";
        String contentId = contentData2.contentId;
        String rating = "";
        String recordingHdTag = "";
        // Restricted content keeps its action button's space but hides the button, because
        // INVISIBLE still takes part in layout, unlike GONE.
        holder.getActionButton().setVisibility(isRestricted(contentData2) ? View.INVISIBLE : View.VISIBLE);
        holder.getCatchupView().setVisibility(View.GONE);
        holder.getHdTagView().setVisibility(View.GONE);
        // An untagged subtitle is in its normal colours, so those colours are captured. A subtitle
        // tagged true was highlighted by an earlier bind, so the captured colours are restored and
        // the tag is cleared before this bind may highlight it again.
        if (!Boolean.TRUE.equals(holder.getSubtitleView().getTag())) {
            defaultSubtitleColors = holder.getSubtitleView().getTextColors();
        } else if (defaultSubtitleColors != null) {
            holder.getSubtitleView().setTextColor(defaultSubtitleColors);
            holder.getSubtitleView().setTag(null);
        }
        // A new listener is made on each bind, so a reused row always reports the content and flag
        // of its latest bind.
        View.OnClickListener listener = new OptionClickListener(this, contentData2, isPrimary);
        holder.getRootView().setOnClickListener(listener);

        // VOD is detected by refType before type is checked. A VOD item with no vodData leaves
        // every text empty, and its rating later becomes the not-rated text.
        if (contentData2.refType.equals("vod")) {
            VideoOnDemandData vodData = contentData2.vodData;
            if (vodData != null) {
                // For VOD, the channel name slot holds the first genre, or the subtitle when there
                // are no genres.
                channelName = StringUtils.isNotEmpty(contentData2.genres) ? contentData2.genres.get(0) : contentData2.subtitle;
                // expires is in seconds and is multiplied by 1000 for Date. For example, 1000 s
                // becomes 1,000,000 ms.
                String expirationTimeText = TimeFormatter.formatShortDate(new Date(vodData.expires * 1000L));
                title = stringResolver.getText(R.string.play_option_vod_title);
                subtitle = stringResolver.replaceTokens(R.string.expiration_date_text,
                        ImmutableMap.of("{EXPIRATION_DATE}", expirationTimeText));
                rating = vodData.child_protection_rating;
                quality = vodData.media_aspect_ratio;
            }
        } else if (contentData2.type == ContentData.Type.PROGRAM) {
            ProgramData programData = contentData2.programData;
            // A program must have programData. A channel missing from the guide leaves the channel
            // name empty.
            ChannelItem channelItem = AppManager.coreController.getGuideRepository().getChannel(programData.channel_id);
            channelName = channelItem != null ? channelItem.channelName : "";

            // Catch-up is checked before start-over and live. Its expiry is the end time plus the
            // catch-up window, so an end of 1000 s with a 3600 s window gives 4600 s, or 4,600,000
            // ms.
            if (contentData2.isCatchupEligible()) {
                String expirationTimeText = TimeFormatter.formatShortDate(new Date((programData.end_time + programData.catchup_duration) * 1000L));

                title = stringResolver.getText(R.string.play_option_catchup_title);
                subtitle = stringResolver.replaceTokens(R.string.expiration_date_text,
                        ImmutableMap.of("{EXPIRATION_DATE}", expirationTimeText));
            } else if (contentData2.isStartoverEnabled() && isCatchupEnabled()) {
                String expirationTimeText = TimeUtils.formatMillis("h:mm a",
                        DeviceCapabilities.getStartTimeSeconds(programData) * 1000L);

                title = stringResolver.getText(R.string.play_option_catchup_title);
                subtitle = stringResolver.replaceTokens(R.string.expiration_date_text,
                        ImmutableMap.of("{EXPIRATION_DATE}", expirationTimeText));
            } else if (contentData2.isAiringNow()) {
                // The divisor is 60,000 / 1000 = 60. Integer division truncates, so 150 seconds
                // left shows as 2 minutes.
                long minutesRemaining = (programData.end_time - TimeUtils.serverTimeSeconds()) / (DateUtils.MINUTE_IN_MILLIS / 1000L);
                String minutesRemainingText = String.valueOf(minutesRemaining);
                title = stringResolver.getText(R.string.play_option_in_progress_program_title);
                subtitle = stringResolver.replaceTokens(R.string.minutes_left_text,
                        ImmutableMap.of("{MINUTES_REMAINING}", minutesRemainingText));
            }
            // Rating and quality are read for every program, even when no branch above matched and
            // the title and subtitle stay empty.
            rating = programData.child_protection_rating;
            quality = programData.media_aspect_ratio;
            // An empty aspect ratio on the program falls back to the channel's aspect ratio when
            // the channel is known.
            if (StringUtils.isEmpty(quality) && channelItem != null) {
                quality = channelItem.mediaAspectRatio;
            }

        } else if (contentData2.type == ContentData.Type.INDIVIDUAL_RECORDING) {
            // An individual recording must have recording data. Its channel name stays empty if
            // the guide has no such channel.
            Recording recording = contentData2.recording;
            ChannelItem channelItem = AppManager.coreController.getGuideRepository().getChannel(recording.channel_id);
            if (channelItem != null) {
                channelName = channelItem.channelName;
            }

            RecordingUtils recordingUtils = RecordingUtils.INSTANCE;
            // A recording that is neither completed nor ongoing gets an empty title and subtitle,
            // but its rating, quality and key are still set.
            if (recordingUtils.isCompleted(recording)) {
                // Completed recording
                title = stringResolver.replaceTokens(R.string.play_option_completed_recording_title,
                        ImmutableMap.of("{CHANNEL_NAME}", channelName));
                // An expiry_time of 0 shows who recorded the item instead of when it expires.
                if (recording.expiry_time != 0) {
                    subtitle = TokenTranslationMaps.translateContentField("recording_expiration_time", contentData2);
                    // Less than 3 days until expiry turns the subtitle to the highlight colour.
                    // The true tag is what the start of bindOption checks on the next bind.
                    if (TimeUtils.daysFromNow(recording.expiry_time * 1000L) < 3) {
                        // The colour is reset at the start of the next bind of a reused view.
                        holder.getSubtitleView().setTextColor(ContentUtils.getColorCompat(holder.getSubtitleView().getContext(), R.color.highlight));
                        holder.getSubtitleView().setTag(true);
                    }
                } else {
                    subtitle = stringResolver.replaceTokens(R.string.by_profile_name_text,
                            ImmutableMap.of("{PROFILE_NAME}", recordingUtils.getProfileName(contentData2)));
                }

                // HD tag
                if (recordingUtils.isHdRecording(recording)) {
                    holder.getHdTagView().setVisibility(View.VISIBLE);
                    // The HD tag text for the metadata is whatever the HD tag view already
                    // displays.
                    recordingHdTag = holder.getHdTagView().getText().toString();
                }
            } else if (recordingUtils.isOngoing(recording)) {
                // In-progress recording
                title = stringResolver.replaceTokens(R.string.play_option_in_progress_recording_title,
                        ImmutableMap.of("{CHANNEL_NAME}", channelName));
                subtitle = stringResolver.replaceTokens(R.string.by_profile_name_text,
                        ImmutableMap.of("{PROFILE_NAME}", recordingUtils.getProfileName(contentData2)));
            }
            rating = recording.child_protection_rating;
            quality = recording.media_aspect_ratio;
            if (StringUtils.isEmpty(quality) && channelItem != null) {
                quality = channelItem.mediaAspectRatio;
            }
            // For recordings, the metadata key is built from "recording" and the program id
            // instead of the content id.
            contentId = StringUtils.joinKey("recording", recording.program_id);
        }

        holder.title().setText(title);
        holder.getSubtitleView().setText(subtitle);
        // A blank rating, including one left empty by an unmatched branch, becomes the not-rated
        // text on screen and in the metadata.
        if (!StringUtils.isNotBlank(rating)) {
            rating = stringResolver.getText(R.string.not_rated_text);
        }
        holder.getRatingView().setText(rating);

        String hdTagText = "";
        // The quality tag needs both the client config flag and an aspect ratio of exactly "16x9".
        // hdTagText stays empty otherwise, and INVISIBLE keeps the tag's space.
        if (ServiceLocator.getClientConfig().getBoolean("show_video_quality_tag") && "16x9".equals(quality)) {
            holder.getQualityView().setVisibility(View.VISIBLE);
            hdTagText = StringDictionary.getInstance().getText(R.string.accessibility_hd);
        } else {
            holder.getQualityView().setVisibility(View.INVISIBLE);
        }
        // isRestricted is evaluated again here, so the metadata and the button visibility set
        // earlier come from separate calls.
        OptionsItemMetadata metadata = new OptionsItemMetadata(isRestricted(contentData2),
                EntitlementChecker.isEntitled(contentData2),
                title, subtitle, hdTagText, channelName, recordingHdTag, rating, contentId);


        // bindInfo runs after progress and the image load request, so a subclass sees the row
        // fully bound and can override anything set before it.
        bindProgress(holder, contentData2);
        ImageView imageView = holder.getImageView();
        ImageLoaders.contentLoader.loadContentImage(contentData2, imageView);


        bindInfo(holder, metadata);
        //a11y
        if (!AppManager.coreController.getAccessibility().isEnabled()) {
            // Automation ids are written as the content description only when accessibility is
            // off. With accessibility on, the description is left untouched.
            holder.getRootView().setContentDescription(metadata.getAutomationContentIds());
        }
    }

    public final boolean isRestricted(ContentData contentData) {
        // Content counts as restricted when the profile manager reports the user as in home, or
        // when the device capability check flags the content.
        return ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager().isUserInHome() || DeviceCapabilities2.isRestrictedContent(contentData);
    }

    /**
     * Binds progress to content.
     * Subclass can override to enforce behavior.
     */
    public void bindProgress(OptionRowHolder holder, ContentData contentData2) {
        // getResumePosition yields the resume point at index 0 and the duration at index 1. With a
        // resume point of 300 and a duration of 1800, the bar shows one sixth.
        int[] positions = ContentUtils.getResumePosition(contentData2);
        int resumePosition = positions[0];
        int duration = positions[1];
        if (resumePosition > 0) {
            holder.getProgressBar().setVisibility(View.VISIBLE);
            holder.getProgressBar().setMax(duration);
            holder.getProgressBar().setProgress(resumePosition);
        } else {
            holder.getProgressBar().setVisibility(View.GONE);
        }
    }

    /**
     * To be overwritten in subclass.
     * Binds once the Content information has been bound.
     */
    public abstract void bindInfo(OptionRowHolder holder, OptionsItemMetadata metadata);


    /**
     * Called from OptionClickListener with the content and primary flag captured at bind time.
     */
    public abstract void onOptionClicked(ContentData data, boolean isPrimary);

    /**
     * Consulted only for programs that are not catch-up eligible but have start-over enabled. It
     * decides whether they get the catch-up title.
     */
    public abstract boolean isCatchupEnabled();


}
