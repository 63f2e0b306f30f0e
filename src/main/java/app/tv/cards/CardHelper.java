package app.tv.cards;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.FrescoImage;
import com.symerex.client.connect.tv.presenters.DraweeCardView;

import app.metadata.format.MetadataFormatter;

/**
 * The texts and the image of a TV card for each card style: a movie shows its year, an episode its
 * series, season and episode, a programme its air time; a channel card shows the channel's logo.
 */
public class CardHelper {
    /** Card style of channel cards. */
    public static final int STYLE_CHANNEL = 5;

    /** What a card shows as text; empty parts are left out by the card. */
    public static class TextInfo {
        public String title;
        public String content;
        public String airTime;
        public String placeholder;
    }

    public TextInfo getTextInfoForContentData(ContentData contentData, int cardStyle) {
        TextInfo info = new TextInfo();
        boolean movie = contentData.contentKind == ContentData.ContentType.MOVIE;
        if (movie || contentData.type == ContentData.Type.CHANNEL) {
            info.title = contentData.title;
            info.content = movie ? MetadataFormatter.format(contentData, "{year}") : "";
        } else {
            String series = MetadataFormatter.format(contentData, "{series_name}");
            info.title = series != null && !series.isEmpty() ? series : contentData.title;
            info.content = MetadataFormatter.format(contentData, "{season_and_episode} - {title}");
        }
        if (contentData.type == ContentData.Type.PROGRAM) {
            info.airTime = MetadataFormatter.format(contentData, "{upcoming_start_end_time}");
        }
        info.placeholder = contentData.title;
        return info;
    }

    /** Loads the content's image into the card: a channel's logo whole, other images filling the card. */
    public void bindImage(ContentData contentData, DraweeCardView cardView, SimpleDraweeView imageView, int cardStyle) {
        FrescoImage.Builder builder = new FrescoImage.Builder(imageView);
        builder.setContentData(contentData);
        builder.aspect = cardStyle == STYLE_CHANNEL || contentData.type == ContentData.Type.CHANNEL
                ? FrescoImage.ImageAspect.LOGO : FrescoImage.ImageAspect.WALLPAPER;
        builder.apply();
        imageView.setVisibility(View.VISIBLE);
    }
}
