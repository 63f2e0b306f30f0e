/*
 * Binds one recorded-episode row in a recycler list: it loads the thumbnail, builds the title from
 * a translated season-and-episode prefix plus the title, and shows the air time range with an
 * optional italic expiry note. Click listeners, the divider, the discontinuity notice and the
 * badge are then set for the row. The row's spoken description is built last from the text already
 * placed on the views. The compact flag is fixed at construction and drops the play button, its
 * listener and the expiry note.
 */
package app.recording;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.text.CollectionUtils;
import app.core.content.TileMapper;
import app.detail.child.ModuleCallbacks;
import app.detail.child.Presenter;
import app.detail.child.PresenterDefaults;
import app.guide.ui.ContentUtils;
import app.guide.ui.TimeFormatter;
import app.recording.seasons.EpisodeLoader;
import app.tvcontroller.StringUtils;
import app.ui.badges.BadgeBinder;
import app.util.TimeUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.presenters.BadgeView;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.util.FrescoImage;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;

public class RecordingEpisodeBinder implements Presenter {
    public boolean compact;
    public ModuleCallbacks cellPresenter;

    public RecordingEpisodeBinder(boolean compact) {
        this.compact = compact;
    }

    @Override
    public void bindViewHolder(Object obj, RecyclerView.ViewHolder viewHolder, Activity activity, TileMapper tileMapper) {
        // Items must be EpisodeLoader instances and holders must come from createViewHolder, or
        // these casts throw ClassCastException.
        EpisodeLoader episodeLoader = (EpisodeLoader) obj;
        EpisodeViewHolder episodeViewHolder = (EpisodeViewHolder) viewHolder;
        SimpleDraweeView simpleDraweeView = episodeViewHolder.thumbnail;
        // The thumbnail is requested only when the content has a non-empty name; otherwise this
        // call leaves the image view untouched.
        if (StringUtils.isNotEmpty(episodeLoader.getContent().name)) {
            FrescoImage.Builder builder = new FrescoImage.Builder(simpleDraweeView);
            builder.setContentData(episodeLoader.getContent());
            builder.setImageType(2).apply();
        }
        // Compact rows hide the play button, and this visibility later decides which view carries
        // the accessibility description.
        if (this.compact) {
            episodeViewHolder.playButton.setVisibility(View.GONE);
        }
        if (!AppManager.isMobile()) {
            // On non-mobile devices the row's content description is the program id, not readable
            // text.
            episodeViewHolder.itemLayout.setContentDescription(episodeLoader.getContent().programData.id);
        }
        ContentData contentData = episodeLoader.getContent();
        // If the translated prefix is "S2 E5" and the title is "Pilot", the row reads "S2 E5
        // Pilot"; an empty prefix leaves the bare title.
        String translateContentField = TokenTranslationMaps.translateContentField("season_and_episode", contentData);
        if (StringUtils.isNotEmpty(translateContentField)) {
            StringBuilder newBuilder = CollectionUtils.newBuilderWith(translateContentField).append(" ");
            newBuilder.append(contentData.title);
            episodeViewHolder.primaryTitle.setText(newBuilder.toString());
        } else {
            episodeViewHolder.primaryTitle.setText(contentData.title);
        }
        Recording recording = contentData.recording;
        ProgramData programData = contentData.programData;
        // Program times are in seconds, and multiplying by 1000L gives milliseconds in long
        // arithmetic. For example, 1,700,000,000 s becomes 1,700,000,000,000 ms, which would
        // overflow an int.
        String formatTimeRange = TimeFormatter.formatTimeRange(programData.start_time * 1000L, programData.end_time * 1000L);
        // Expiry text is added only for full rows whose recording is eligible and has a non-zero
        // expiry time; all other rows show the plain range.
        if (!this.compact && RecordingUtils.INSTANCE.isRecordingEligible(recording) && recording.expiry_time != 0) {
            String str = TokenTranslationMaps.translateContentField("recording_expiration_time", contentData);
            String concatAll = CollectionUtils.concatThreeStringsPlain(formatTimeRange, " ", str);
            SpannableString spannableString = new SpannableString(concatAll);
            // The span covers the expiry text inside the combined string. With a 13-character
            // range, indexOf gives 14, just after the space, and the end is 14 plus the expiry
            // text length.
            int indexOf = concatAll.indexOf(str);
            int length = str.length() + indexOf;
            // Expiration closer than three days is highlighted
            if (TimeUtils.daysFromNow(recording.expiry_time * 1000L) < 3) {
                // An expiry two days out gives 2 < 3 and is tinted with the highlight colour. Flag
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                spannableString.setSpan(new ForegroundColorSpan(ContentUtils.getColorCompat(episodeViewHolder.dateTime.getContext(), R.color.highlight)), indexOf, length, 33);
            }
            // Style 2 is Typeface.ITALIC, and it is applied to the expiry text however near the
            // expiry is.
            spannableString.setSpan(new StyleSpan(2), indexOf, length, 33);
            episodeViewHolder.dateTime.setText(spannableString, TextView.BufferType.SPANNABLE);
        } else {
            episodeViewHolder.dateTime.setText(formatTimeRange);
        }
        if (!this.compact) {
            episodeViewHolder.playButton.setOnClickListener(new SecondaryActionClickListener(this, contentData));
        }
        // One listener instance serves both the metadata area and the more-actions button, so both
        // trigger the same handling for this content.
        ActionClickListener actionClickListener = new ActionClickListener(this, contentData);
        episodeViewHolder.metadataContainer.setOnClickListener(actionClickListener);
        episodeViewHolder.moreActionsButton.setOnClickListener(actionClickListener);
        if (AppManager.isMobile()) {
            ((View) episodeViewHolder.divider).setVisibility(View.VISIBLE);
        } else {
            ((View) episodeViewHolder.divider).setVisibility(View.GONE);
        }
        // Visibility is set both ways on every bind because recycled holders may carry the state
        // of an earlier row.
        boolean hasDiscontinuity = RecordingUtils.INSTANCE.hasDiscontinuity(recording);
        ((View) episodeViewHolder.discontinuityMessage).setVisibility(hasDiscontinuity ? View.VISIBLE : View.GONE);
        BadgeBinder.applyBadgeText(contentData, episodeViewHolder.badge);
        // This is built after the title and date views are set so that it reads their final text,
        // with spans dropped by toString. The discontinuity text is included only when that view
        // is visible.
        String buildDescription = StringUtils.join(episodeViewHolder.primaryTitle.getText().toString(), episodeViewHolder.dateTime.getText().toString(),
                ((View) episodeViewHolder.discontinuityMessage).getVisibility() == View.GONE ? "" : episodeViewHolder.discontinuityMessage.getText().toString());
        // When the play button is gone, the thumbnail becomes the accessible element (1 is
        // IMPORTANT_FOR_ACCESSIBILITY_YES) and carries the description; otherwise the play button
        // carries it.
        if (((View) episodeViewHolder.playButton).getVisibility() == View.GONE) {
            ((View) episodeViewHolder.thumbnail).setImportantForAccessibility(1);
            ((View) episodeViewHolder.thumbnail).setContentDescription(buildDescription);
            return;
        }
        ((View) episodeViewHolder.playButton).setContentDescription(buildDescription);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        // Inflates the episode item without attaching it to the parent, because the recycler
        // attaches rows itself.
        return new EpisodeViewHolder(CollectionUtils.inflateView(viewGroup, R.layout.recording_episode_list_item, viewGroup, false));
    }

    @Override
    public void unbindViewHolder(RecyclerView.ViewHolder viewHolder) {
        EpisodeViewHolder episodeViewHolder = (EpisodeViewHolder) viewHolder;
    }

    @Override
    public void attachViewHolder(RecyclerView.ViewHolder viewHolder) {
        EpisodeViewHolder episodeViewHolder = (EpisodeViewHolder) viewHolder;
    }

    @Override
    public int getSpanCount() {
        return PresenterDefaults.getFallbackPosition(this);
    }

    @Override
    public boolean shouldSaveState() {
        return PresenterDefaults.isSelectionEnabled(this);
    }

    /**
     * Looks up every row view once at creation so that each bind only reads these fields.
     */
    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public BadgeView badge;
        public TextView dateTime;
        public View divider;
        public TextView discontinuityMessage;
        public View metadataContainer;
        public ImageButton moreActionsButton;
        public View playButton;
        public TextView primaryTitle;
        public RelativeLayout itemLayout;
        public SimpleDraweeView thumbnail;

        public EpisodeViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.recording_episode_list_item);
            thumbnail = (SimpleDraweeView) view.findViewById(R.id.recording_episode_thumb);
            metadataContainer = view.findViewById(R.id.recording_episode_metadata);
            playButton = view.findViewById(R.id.play_btn);
            primaryTitle = (TextView) view.findViewById(R.id.recording_episode_primary_title);
            dateTime = (TextView) view.findViewById(R.id.recording_episode_date_time);
            divider = view.findViewById(R.id.episode_list_divider);
            badge = (BadgeView) view.findViewById(R.id.badge_view);
            discontinuityMessage = (TextView) view.findViewById(R.id.recording_discontinuity_msg);
            moreActionsButton = (ImageButton) view.findViewById(R.id.recordings_more_actions_button);
        }
    }
}
