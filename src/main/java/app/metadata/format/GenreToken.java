/*
 * Picks the content's first genre. The genre list comes from the first present source in the order
 * video on demand, series, program, tile, then shared reference. That list then goes through the
 * filter manager's alias resolution. The result is null when no resolved entry comes back.
 */
package app.metadata.format;

import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.SeriesData;
import com.symerex.client.rest.data.VideoOnDemandData;
import com.symerex.client.rest.data.sharedref.SharedRefBaseObject;

import app.guide.ui.FilterManager;
import app.tvcontroller.StringUtils;

import java.util.List;

public final class GenreToken implements TokenTranslationMaps.ContentTranslator {

	public static final GenreToken instance = new GenreToken();

	@Override
	public String call(ContentData t) {
		ContentData content = (ContentData) t;
		String genre = null;
		
		List<String> x;
		VideoOnDemandData vod = content.vodData;
		if (vod != null) {
			x = vod.genre_list;
		} else {
			SeriesData series = content.seriesData;
			if (series != null) {
				x = series.genre_list;
			} else {
				ProgramData program = content.programData;
				if (program != null) {
					x = program.genre_list;
				} else {
					Tile tile = content.tile;
					if (tile != null) {
						// External tiles return their extended genre property directly and skip
						// alias resolution.
						if (ContentData.Type.EXTERNAL == content.type) {
							return tile.getExtendedProperty("genre");
						} else {
							x = tile.genre_list;
						}
					} else {
						SharedRefBaseObject sharedRef = content.sharedRef;
						x = sharedRef != null ? sharedRef.genre_list : null;
					}
				}
			}
		}
		
		// x is null here when no source is present. Only the first resolved entry is kept.
		List<String> y = FilterManager.getInstance().resolveAliases(x);
		if (StringUtils.isNotEmpty(y)) {
			genre = y.get(0);
		}
		
		return genre;
	}

}
