/*
 * A predicate that passes an episode only when its program's season_number string equals the
 * filter's seasonNumber.
 */
package app.recording.seasons;

import com.symerex.client.connect.core.datasources.ContentData;

import rx.functions.Func1;

/**
 * Keeps the episodes of one season.
 */
public final class SeasonNumberFilter implements Func1<ContentData, Boolean> {
    public final String seasonNumber;

    public SeasonNumberFilter(String seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    @Override
    public Boolean call(ContentData item) {
        // A null item, null programData or null seasonNumber all give false; the match is exact
        // text, so "1" and "01" differ.
        return item != null && item.programData != null && seasonNumber != null
                && seasonNumber.equals(item.programData.season_number);
    }
}
