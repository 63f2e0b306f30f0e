package e.a.a.a.d.guide;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.util.FrescoImage;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ImageData;
import com.symerex.client.rest.data.ProgramData;

import app.content.util.ContentUtils;
import app.epg.guide.ChannelItem;
import app.ui.widget.ImageLoaders;
import app.core.recordings.RecordingStatusResolver;
import app.core.content.TileMapper;
import app.detail.child.Presenter;
import app.detail.child.PresenterDefaults;
import app.guide.ui.TimeFormatter;

/**
 * <code>LiveChannelPresenter</code> defines a {@link Presenter} for displaying an individual channel
 * in the Mobile Live page guide.
 *
 */
public class LiveChannelPresenter implements Presenter {

    @Override
    public void bindViewHolder(Object channelModel, RecyclerView.ViewHolder holderView, Activity activity, TileMapper tileMapper) {
        final ProgramEntry vehicle = (ProgramEntry) channelModel;
        ChannelViewHolder holder = (ChannelViewHolder) holderView;
        // Assign objects referenced through the viewholder
        final ChannelItem channel = vehicle.channel;
        ImageLoaders.loadChannelImage(channel, holder.channelLogo);
        final ContentData content = vehicle.content;
        // TBA placeholders have no artwork of their own, so the channel image is shown instead.
        boolean isTbaContent = content.isTbaPlaceholder();
        if (isTbaContent) {
            ImageLoaders.loadChannelImage(channel, holder.programArtwork);
        } else {
            ImageData thumb = ContentUtils.getImageByType("thumbnail", vehicle.content);
            FrescoImage.Builder imageLoader = new FrescoImage.Builder(holder.programArtwork);
            imageLoader.setImageData(thumb);
            imageLoader.setSizeFromResources(R.integer.landscape_wallpaper_width, R.integer.landscape_wallpaper_height);
            imageLoader.apply();
        }
        // The resolved status is stored on the holder so attachViewHolder can set the badge later.
        holder.recordingStatus = new RecordingStatusResolver(content, RecordingManager.INSTANCE).resolve();
        String displayName;
        ProgramData program = content.programData;
        if (program != null) {
            boolean isMovie = content.contentKind == ContentData.ContentType.MOVIE;
            // Movies and sports events show the program title; anything else shows its series
            // name.
            boolean isSports = "Sports event".equalsIgnoreCase(program.subcategory);
            String field = (isMovie || isSports) ? TokenTranslationMaps.translateProgramField("title", program) : TokenTranslationMaps.translateProgramField("series_name", program);
            // The language code is appended straight after the name with no separator.
            displayName = new StringBuilder().append(field).append(app.guide.ui.ContentUtils.getLanguageCode(content)).toString();
            // Program times are in seconds and are multiplied by 1000 to give milliseconds.
            holder.programDuration.setText(TimeFormatter.formatTimeRange(1000L * program.start_time, 1000L * program.end_time));
        } else {
            // Without program data the duration text is cleared, so a recycled holder does not
            // show the previous row's duration.
            displayName = content.title;
            holder.programDuration.setText("");
        }
        holder.programName.setText(displayName);

        final LiveChannelPresenter presenter = this;
        View.OnClickListener clickListener = new ChannelClickListener(presenter, content, tileMapper, holder, vehicle, activity);
        holder.itemView.setOnClickListener(clickListener);
        // The content id is set as the content description, which accessibility services read.
        holder.itemView.setContentDescription(content.contentId);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void attachViewHolder(RecyclerView.ViewHolder holder) {
        ChannelViewHolder channelVH = (ChannelViewHolder) holder;
        // Update the badge view and start an animation as needed
        if (channelVH.recordingStatus != null) {
            ImageView badge = channelVH.badge;
            badge.setVisibility(View.VISIBLE);
            // Any running blink from a previous state is cleared first; only "ongoing" starts it
            // again.
            badge.clearAnimation();
            switch (channelVH.recordingStatus.state) {
                case "ongoing":
                    badge.setBackgroundResource(R.drawable.icon_recorded);
                    Animation blinkAnim = app.guide.ui.ContentUtils.createBlinkAnimation();
                    badge.startAnimation(blinkAnim);
                    break;
                case "completed":
                case "scheduled":
                    badge.setBackgroundResource(R.drawable.icon_recorded);
                    break;
                // Unknown states hide the badge, the same as having no status.
                default:
                    badge.setVisibility(View.GONE);
                    break;
            }
        } else {
            channelVH.badge.setVisibility(View.GONE);
        }
    }

    @Override
    public void unbindViewHolder(RecyclerView.ViewHolder holder) {
        ChannelViewHolder channelVH = (ChannelViewHolder) holder;
        if (channelVH != null) {
            // The blink animation is cleared on unbind so it does not carry over to a recycled
            // holder.
            channelVH.badge.clearAnimation();
        }
    }

    @Override
    public boolean shouldSaveState() {
        return PresenterDefaults.isSelectionEnabled(this);
    }

    @Override
    public int getSpanCount() {
        return PresenterDefaults.getFallbackPosition(this);
    }

    /**
     * <code>ChannelViewHolder</code> enables the simplification of the reference to interior views
     * of a channel using a viewholder root.
     */
    public static class ChannelViewHolder extends RecyclerView.ViewHolder {

        /**
         * <p>a {@link RecordingStatusResolver.Status} object used to define the recording icon's
         * representation for the channel card.</p>
         */
        public RecordingStatusResolver.Status recordingStatus;

        /**
         * <p>the <code>ImageView</code> representing the 'artwork' associated with the current program
         * for this channel.</p>
         */
        public ImageView programArtwork;

        /**
         * <p>the <code>ImageView</code> representation of a channel's icon.</p>
         */
        public ImageView channelLogo;

        /**
         * <p>the <code>TextView</code> representation of the program's name that is currently on air
         * with this channel, if applicable.</p>
         */
        public TextView programName;

        /**
         * <p>the <code>TextView</code> representation of the program's length of time as scheduled
         * and on air currently with this channel, if applicable.</p>
         */
        public TextView programDuration;

        /**
         * <p>the <code>ImageView</code> showing the channel card's recording badge.</p>
         */
        public ImageView badge;

        /**
         * <p>Constructs a new {@link ChannelViewHolder} by fetching the view references from items
         * in the {@link View} framework, as standard.</p>
         */
        public ChannelViewHolder(View view) {
            super(view);
            programArtwork = (ImageView) view.findViewById(R.id.program_artwork);
            channelLogo = (ImageView) view.findViewById(R.id.channel_logo);
            programName = (TextView) view.findViewById(R.id.program_name);
            programDuration = (TextView) view.findViewById(R.id.program_duration);
            badge = (ImageView) view.findViewById(R.id.badge_view);
        }
    }
}
