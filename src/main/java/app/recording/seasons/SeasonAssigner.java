/*
 * Puts each content item into its season's bucket in a SeasonCache, keyed by the program's season
 * number; items whose season number is blank are skipped.
 */
package app.recording.seasons;

import com.symerex.client.connect.core.datasources.ContentData;

import app.tvcontroller.StringUtils;
import rx.functions.Action1;

public final class SeasonAssigner implements Action1<ContentData> {

    public final SeasonCache cache;

    public SeasonAssigner(final SeasonCache cache) {
        this.cache = cache;
    }

    @Override
    public void call(final ContentData item) {

        final String seasonNumber = item.programData.season_number;

        if (StringUtils.isNotBlank(seasonNumber)) {

            // addSeason creates the bucket when it is missing, so the get on the next line cannot
            // return null for a non-blank number.
            cache.addSeason(seasonNumber);

            cache.seasonsByNumber.get(seasonNumber).add(item);
        }
    }
}
