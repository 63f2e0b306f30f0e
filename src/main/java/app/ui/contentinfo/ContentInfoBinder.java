/*
 * Binds content from a ChannelContentLoader into two info layouts through one shared
 * ArtworkLoader. The ContentInfoView form shows the title, a genre and rating line extended by the
 * upcoming airing time, a recording badge, artwork, info rows and a thumbnail. The
 * ContentInfoHolder form shows the title, info line, description, crew, landscape artwork and a
 * network logo. Text views that come out blank are hidden with GONE, and artwork is left alone
 * when the view already shows an image.
 */
package app.ui.contentinfo;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import app.tvcontroller.StringUtils;
import app.guide.ui.ContentUtils;
import app.metadata.format.MetadataFormatter;
import app.recording.seasons.ChannelContentLoader;
import app.ui.widget.ImageLoaders;

public class ContentInfoBinder<VH> {
    /**
     * Built once from the application context and reused for every bind call on this binder.
     */
    public ArtworkLoader imageLoader = new ArtworkLoader(AppManager.getContext());

    public void bind(ContentInfoView holder, ChannelContentLoader item) {
        ContentData content = item.content;

        holder.getTitleView().setText(content.title + ContentUtils.getLanguageCode(content));

        ContentData infoContent = item.content;
        TextView infoView = holder.getInfoView();
        StringBuilder text = new StringBuilder(ContentUtils.getLanguageSuffix(infoContent) + MetadataFormatter.format(infoContent, "{genre} • {parental_guidance_rating}"));
        ContentData upcoming = item.upcoming;
        if (upcoming != null) {
            String upcomingTime = TokenTranslationMaps.translateContentField("upcoming_time", upcoming);
            if (StringUtils.isNotBlank(upcomingTime)) {
                // The bullet separator is added only when text precedes it, so an upcoming time on
                // its own shows without a leading bullet.
                if (StringUtils.isNotBlank(text.toString())) {
                    text.append(' ').append('•').append(' ');
                }
                text.append(upcomingTime);
            }
        }
        if (StringUtils.isNotBlank(text.toString())) {
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(text.toString());
        } else {
            infoView.setVisibility(View.GONE);
        }

        // Series recordings take precedence over single recordings for the badge
        String recContentId = infoContent.imageUrl;
        RecordingUtils recordingUtils = RecordingUtils.INSTANCE;
        int recIconId;
        // The series lookup is keyed by infoContent.imageUrl with a null second argument, while
        // the single-recording lookup uses contentId.
        if (recordingUtils.hasSeriesRecording(recContentId, null)) {
            recIconId = R.drawable.series_icon;
        } else if (recordingUtils.findByContentId(infoContent.contentId) != null) {
            recIconId = R.drawable.icon_recorded;
        } else {
            // -1 marks no badge. The end drawable slot is then cleared, so a badge from an earlier
            // bind of the same view is removed.
            recIconId = -1;
        }

        if (recIconId != -1) {
            infoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, recIconId, 0);
            Resources res = infoView.getContext().getResources();
            infoView.setCompoundDrawablePadding((int) res.getDimension(R.dimen.general_info_textview_padding));
        } else {
            infoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        ImageView primaryImage = holder.getPrimaryImage();
        // A view already showing an image is kept. Otherwise the content logo and then a
        // placeholder are tried on the primary image, and only if both fail is artwork loaded,
        // into the secondary image.
        if (!imageLoader.hasImage(primaryImage)) {
            if (!imageLoader.applyContentLogo(primaryImage, content)) {
                if (!imageLoader.applyPlaceholder(primaryImage, content)) {
                    ImageView secondaryImage = holder.getSecondaryImage();
                    imageLoader.loadArtwork(secondaryImage, content);
                }
            }
        }

        InfoRowBinder infoRowBinder = new InfoRowBinder();
        infoRowBinder.render(holder, content);

        ImageView thumbnail = holder.getThumbnail();
        // The thumbnail URL is resolved from both the content and the item's tile.
        ImageLoaders.load(ImageLoaders.resolveUrl(item.content, item.tile), thumbnail);
    }

    /**
     * The inline info panel's form: title, genre and rating line, description, cast and crew,
     * and the artwork chosen as in the view form.
     */
    public void bind(ContentInfoHolder holder, ChannelContentLoader item) {
        ContentData content = item.content;
        // Without content nothing is bound, and the views keep what they showed before.
        if (content == null) {
            return;
        }
        holder.getTitle().setText(content.title + ContentUtils.getLanguageCode(content));
        String info = ContentUtils.getLanguageSuffix(content) + MetadataFormatter.format(content, "{genre} \u2022 {parental_guidance_rating}");
        holder.getGeneralInfo().setText(info);
        holder.getGeneralInfo().setVisibility(StringUtils.isNotBlank(info) ? View.VISIBLE : View.GONE);
        // The full description is preferred, falling back to the short one when it is blank.
        String description = StringUtils.isNotBlank(content.description) ? content.description : content.shortDescription;
        holder.getDescription().setText(description);
        holder.getDescriptionArea().setVisibility(StringUtils.isNotBlank(description) ? View.VISIBLE : View.GONE);
        String crew = MetadataFormatter.format(content, "{cast_crew}");
        holder.getCrew().setText(crew);
        holder.getCrew().setVisibility(StringUtils.isNotBlank(crew) ? View.VISIBLE : View.GONE);
        ImageView landscape = holder.getLandscapeImage();
        // Landscape artwork is loaded only when the view has no image and no placeholder was
        // applied.
        if (!imageLoader.hasImage(landscape) && !imageLoader.applyPlaceholder(landscape, content)) {
            imageLoader.loadArtwork(landscape, content);
        }
        boolean hasLogo = imageLoader.applyContentLogo(holder.getNetworkLogoView(), content);
        // The network logo view is shown only when a logo was applied to it.
        holder.getNetworkLogoView().setVisibility(hasLogo ? View.VISIBLE : View.GONE);
    }
}
