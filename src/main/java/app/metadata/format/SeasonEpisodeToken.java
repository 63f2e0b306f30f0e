/*
 * Delegates to TokenTranslationMaps.formatSeasonEpisode with the accessibility season-and-episode
 * format resource. How the season and episode numbers are found and formatted is decided by that
 * shared helper.
 */
package app.metadata.format;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

public final class SeasonEpisodeToken implements TokenTranslationMaps.ContentTranslator {
    public static final SeasonEpisodeToken INSTANCE = new SeasonEpisodeToken();

    @Override
    public final String call(ContentData item) {
        return TokenTranslationMaps.formatSeasonEpisode(((ContentData) item),
                R.string.accessibility_metadata_format_season_x_episode_y);
    }
}
