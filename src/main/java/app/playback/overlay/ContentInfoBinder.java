/*
 * Fills a content info panel from one ContentData through the views that ContentInfoHolder
 * exposes. It works in a fixed order: the title and episode line, then accessibility focus, then
 * the schedule line and description. After those come the credits label, the cast block and the
 * logo image. Most of the text comes from TokenTranslationMaps field lookups or a
 * MetadataFormatter template. Each view is either written or hidden on every call, so a reused
 * panel keeps no text from a previous item.
 */
package app.playback.overlay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import app.tvcontroller.StringUtils;
import app.guide.ui.ContentUtils;
import app.dictionary.StringDictionary;
import app.metadata.format.MetadataFormatter;
import app.ui.widget.ImageLoaders;

import java.util.List;

public class ContentInfoBinder {

    public void bindContentInfo(ContentInfoHolder infoHolder, ContentData contentData) {
        TextView titleView = infoHolder.getInfoView();
        StringBuilder titleText;

        // Series entries and anything not in the "tv" category get a plain title and no episode
        // line. Only tv episodes show the localized name plus season and episode. refType must not
        // be null, because equals is called on it.
        if (contentData.refType.equals("series") || !contentData.getCategories().contains("tv")) {

            titleText = new StringBuilder(contentData.title);
            infoHolder.getEpisodeView().setVisibility(View.GONE);
            infoHolder.getEpisodeView().setText("");

        } else {
            titleText = new StringBuilder(contentData.getLocalizedName());

            TextView episodeView = infoHolder.getEpisodeView();
            String episodeText = TokenTranslationMaps.translateContentField("season_and_episode", contentData);
            String episodeTitle = TokenTranslationMaps.translateContentField("title", contentData);
            // The season text is followed by one space, and the episode title is appended after
            // it. For example, "S2 E5" and "Pilot" give "S2 E5 Pilot".
            StringBuilder episodeBuild = new StringBuilder("");
            if (StringUtils.isNotBlank(episodeText)) {
                episodeBuild = episodeBuild.append(episodeText);
                episodeBuild = episodeBuild.append(' ');
            }
            // The episode view is shown and filled only when an episode title exists; season text
            // alone is never displayed, and otherwise the view is hidden and cleared.
            if (StringUtils.isNotBlank(episodeTitle)) {
                episodeBuild = episodeBuild.append(episodeTitle);
                episodeView.setVisibility(View.VISIBLE);
                episodeView.setText(episodeBuild.toString());
            } else {
                episodeView.setVisibility(View.GONE);
                episodeView.setText("");
            }
        }
        // The language code is appended straight after the title with no separator, in both
        // branches.
        titleText.append(ContentUtils.getLanguageCode(contentData));
        titleView.setText(titleText.toString());


        // a11y - move focus to the title when accessibility is enabled
        if (AppManager.isConfigFlagSet() && AppManager.coreController.getAccessibility().isEnabled()) {
            List<String> genres = contentData.genres;
            // Focus moves only when the genre list is empty or has two or more entries. An item
            // with exactly one genre keeps focus where it is.
            if (StringUtils.isEmpty(genres) || genres.size() > 1) {
                // post queues the focus request on the view's message queue, so it runs after the
                // current binding work finishes.
                titleView.post(()->
                        titleView.requestFocus());
            }
        }

        ContentData.ContentType contentType = contentData.contentKind;


        TextView scheduleView = infoHolder.getGenreView();
        String scheduleLabel;
        // Movies show year and duration in their schedule line, and everything else shows the
        // channel instead. The parts are joined by bullet characters.
        if (contentType == ContentData.ContentType.MOVIE) {
            scheduleLabel = "{year} \u2022 {genre} \u2022 {parental_guidance_rating} \u2022 {duration}";
        } else {
            scheduleLabel = "{channel} \u2022 {genre} \u2022 {parental_guidance_rating}";
        }
        String scheduleInfo = MetadataFormatter.format(contentData, scheduleLabel);
        scheduleView.setText(scheduleInfo);

        String description = TokenTranslationMaps.translateContentField("description", contentData);
        infoHolder.getDescriptionView().setText(description);

        // The credits heading reads as director for movies and as writers for every other kind.
        TextView creditsView = infoHolder.getCreditsView();
        creditsView.setText(
                contentType == ContentData.ContentType.MOVIE ?
                        StringDictionary.getInstance().getText(R.string.content_info_director) :
                        StringDictionary.getInstance().getText(R.string.content_info_writers)
        );

        TextView tempText = infoHolder.getExtraView();
        // The extra view is emptied on every bind and never filled here.
        tempText.setText("");

        String castAndCrew = TokenTranslationMaps.translateContentField("cast_crew", contentData);

        // When the cast and crew text is blank, the whole cast container is hidden, not just its
        // text view.
        if (StringUtils.isNotBlank(castAndCrew)) {
            infoHolder.getCastContainer().setVisibility(View.VISIBLE);
            infoHolder.getCastView().setText(castAndCrew);
        } else {
            infoHolder.getCastContainer().setVisibility(View.GONE);
        }
        ImageView channelLogo = infoHolder.getLogoView();
        // Height and width are passed as integer resource ids for the channel logo size, not as
        // pixel values.
        ImageLoaders.contentLoader.loadContentImage(contentData, channelLogo, null,
                R.integer.epg_channel_logo_height, R.integer.epg_channel_logo_width);
    }

}
