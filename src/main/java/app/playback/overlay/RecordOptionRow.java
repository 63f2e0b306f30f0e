/*
 * Binds a record option card for a guide program into a CardViewHolder. A program airing now gets
 * an in-progress title and a minutes-left subtitle, and a future program gets a day and time
 * title. Any other program gets an empty title and a hidden subtitle. The rest of the card gets
 * the quality tag, the translated rating, the metadata and the image, then the onRecordInfoBound
 * hook runs. Unlike PlaybackOptionRow, it sets no click listener or progress, and its metadata
 * always marks the item as unrestricted.
 */
package app.playback.overlay;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.google.common.collect.ImmutableMap;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;

import app.tvcontroller.StringUtils;
import app.content.util.ServiceLocator;
import app.di.AppComponent2;
import app.epg.guide.ChannelItem;
import app.vending.offers.EntitlementChecker;
import app.core.recordings.CardViewHolder;
import app.guide.ui.TimeFormatter;
import app.dictionary.StringDictionary;
import app.ui.widget.ImageLoaders;
import app.util.TimeUtils;

/**
 * Overlay option for record assets.
 */
public abstract class RecordOptionRow {
    /**
     * Resolved per row object. The cast throws ClassCastException if AppManager.dependencies is
     * not an ApiComponent.
     */
    public final StringDictionary stringResolver = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();

    public static View inflateRecordOption(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)
                parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The view is inflated detached from the parent, so the caller must add it.
        return inflater.inflate(R.layout.record_asset_option, parent, false);
    }

    public void bindRecordOption(CardViewHolder holder, ContentData contentData2) {
        String title = "";
        String subtitle = "";
        String quality = "";
        String rating = "";
        String channelName = "";


        // The content must carry programData, and the channel name stays empty when the guide has
        // no matching channel.
        ProgramData programData = contentData2.programData;
        ChannelItem channelItem = AppManager.coreController.getGuideRepository().getChannel(programData.channel_id);
        if (channelItem != null) {
            channelName = channelItem.channelName;
        }

        if (contentData2.isAiringNow()) {
            title = stringResolver.replaceTokens(R.string.record_option_in_progress_program_title,
                    ImmutableMap.of("{CHANNEL_NAME}", channelName));
            // Seconds left are divided by 60 and truncated, so 90 seconds shows as 1. The subtitle
            // is built by positional formatting rather than token replacement.
            long minutesRemaining = (programData.end_time - TimeUtils.serverTimeSeconds()) / (DateUtils.MINUTE_IN_MILLIS / 1000L);
            String minutesRemainingText = String.valueOf(minutesRemaining);
            subtitle = stringResolver.getFormattedText(R.string.record_asset_options_live_subtitle, minutesRemainingText);
            // The subtitle view is written only here, so the other branches hide it instead of
            // clearing it.
            holder.getSubtitleView().setText(subtitle);
            holder.getSubtitleView().setVisibility(View.VISIBLE);
        } else if (programData.start_time > TimeUtils.serverTimeSeconds()) {
            // The upcoming title combines a relative day name, an h:mm a start time and the
            // channel name.
            String dayName = TimeFormatter.formatRelativeDay(programData.start_time * 1000L);
            String launchTimeText = TimeUtils.formatMillis("h:mm a", programData.start_time * 1000L);
            title = stringResolver.replaceTokens(R.string.record_option_upcoming_program_title,
                    ImmutableMap.of("{DAY}", dayName, "{TIME}", launchTimeText,
                            "{CHANNEL_NAME}", channelName));
            holder.getSubtitleView().setVisibility(View.GONE);
        } else {
            holder.getSubtitleView().setVisibility(View.GONE);
        }


        holder.title().setText(title);
        // quality2 holds the raw aspect ratio used for the test, while quality holds the label
        // passed to the metadata. An empty program value falls back to the channel's value.
        String quality2 = programData.media_aspect_ratio;
        if (StringUtils.isEmpty(quality2) && channelItem != null) {
            quality2 = channelItem.mediaAspectRatio;
        }
        // The HD label is used only when the config flag is on and the ratio is exactly "16x9".
        // Otherwise the tag is GONE here, where PlaybackOptionRow uses INVISIBLE.
        if (ServiceLocator.getClientConfig().getBoolean("show_video_quality_tag") && "16x9".equals(quality2)) {
            quality = stringResolver.getText(R.string.accessibility_hd);
            holder.getQualityView().setVisibility(View.VISIBLE);
        } else {
            holder.getQualityView().setVisibility(View.GONE);
        }
        // There is no not-rated fallback here, so a blank translation shows as blank.
        rating = TokenTranslationMaps.translateContentField("parental_guidance_rating", contentData2);
        holder.getRatingView().setText(rating);

        // The HD tag slot is always empty and the original content id is kept as the key.
        OptionsItemMetadata metadata = new OptionsItemMetadata(false,
                EntitlementChecker.isEntitled(contentData2),
                title, subtitle, quality, channelName, "", rating, contentData2.contentId);


        ImageView imageView = holder.getImageView();
        ImageLoaders.contentLoader.loadContentImage(contentData2, imageView);


        // The hook runs after the views, metadata and image request are set.
        onRecordInfoBound(holder, metadata);
        //a11y
        if (!AppManager.coreController.getAccessibility().isEnabled()) {
            // Automation ids replace the content description only while accessibility is off.
            holder.getRootView().setContentDescription(metadata.getAutomationContentIds());
        }
    }

    /**
     * Receives the bound holder and its metadata once the card's own fields are filled.
     */
    public abstract void onRecordInfoBound(CardViewHolder vh, OptionsItemMetadata metadata);

}
