/*
 * Delegates season and episode formatting to the translator map's shared helper, with the season x
 * episode y string resource as the template.
 */
package app.metadata.format;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

public final class SeasonEpisodeToken2 implements TokenTranslationMaps.ContentTranslator {

	public static final SeasonEpisodeToken2 instance = new SeasonEpisodeToken2();
	
	@Override
	public String call(ContentData t) {
		ContentData content = (ContentData) t;
		return TokenTranslationMaps.formatSeasonEpisode(content, R.string.metadata_format_season_x_episode_y);
	}

}
