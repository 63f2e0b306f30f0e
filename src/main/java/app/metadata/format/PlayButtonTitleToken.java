/*
 * Chooses the localized label for a play button. Channel items get the watch-live label, and
 * shared references get an empty string. Every other item is looked up by content id in the
 * recents store. With no recent item, series get the start-watching label, movies the play-movie
 * label and everything else the play-episode label. With a recent item, series get resume. Movies
 * and episodes get their resume label unless the recent item is marked completed, in which case
 * they get their play label again.
 */
package app.metadata.format;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import app.guide.ui.ContentUtils;
import app.dictionary.StringDictionary;
import personalization.prefs.PrefsModelProxy;
import app.tvcontroller.StringUtils;
import app.recents.RecentItem;
import app.recents.RecentsRepository;

public final class PlayButtonTitleToken implements TokenTranslationMaps.ContentTranslator {

    public static final PlayButtonTitleToken INSTANCE = new PlayButtonTitleToken();

    @Override
    public final String call(ContentData item) {
        String result = "";
        ContentData contentData = (ContentData) item;
        // Both ref type comparisons ignore case.
        if ("channel".equalsIgnoreCase(
                contentData.refType)) {
            result = AppManager.getContext().getString(R.string.watch_live_quinary_title);
        } else if (!"shared_ref"
                .equalsIgnoreCase(contentData.refType)) {
            // The core controller's network service serves as the recents repository and is cast
            // to PrefsModelProxy to fetch the recent item by content id.
            final RecentsRepository recentsRepo =
                    AppManager.coreController.getNetworkService();
            final RecentItem recentItem = ((PrefsModelProxy) recentsRepo)
                    .getRecentItem(contentData.contentId);
            StringDictionary dict = StringDictionary.getInstance();

            if (recentItem == null) {
                // Series are checked before categories, so a series with a movies category still
                // gets the series label.
                if (contentData.type == ContentData.Type.SERIES) {
                    result = dict.getText(R.string.start_watching_quinary_title);
                } else if (StringUtils.isNotEmpty(contentData.getCategories()) &&
                        ContentUtils.containsIgnoreCase("movies",
                        contentData.getCategories())) {
                    // An item counts as a movie when ContentUtils.containsIgnoreCase matches
                    // movies against its categories. All other non-series items are labelled as
                    // episodes.
                    result = dict.getText(R.string.play_movie_quinary_title);
                } else {
                    result = dict.getText(R.string.play_episode_quinary_title);
                }
            } else {
                if (contentData.type == ContentData.Type.SERIES) {
                    result = dict.getText(R.string.resume_quinary_title);
                } else if (StringUtils.isNotEmpty(contentData.getCategories()) &&
                        ContentUtils.containsIgnoreCase("movies",
                        contentData.getCategories())) {
                    // A completed movie gets the same play label as one that was never started.
                    if (!recentItem.item.completed) {
                        result = dict.getText(R.string.resume_movie_quinary_title);
                    } else {
                        result = dict.getText(R.string.play_movie_quinary_title);
                    }
                } else {
                    if (!recentItem.item.completed) {
                        result = dict.getText(R.string.resume_episode_quinary_title);
                    } else {
                        result = dict.getText(R.string.play_episode_quinary_title);
                    }
                }
            }
        }
        return result;
    }
}
