/*
 * Sorts seasons by number, highest first.
 */
package app.episodes.sort;

import app.core.content.SeasonItem;

import java.util.Comparator;

public class RankComparator implements Comparator<SeasonItem> {
    @Override
    public int compare(SeasonItem seasonItem, SeasonItem seasonItem1) {
        int result = 0;

        try {
            // Seasons "10" and "3" give 7, putting 10 first; a null or non-numeric number leaves
            // 0, so the pair counts as equal.
            result += Integer.valueOf(seasonItem1.seasonNumber) - Integer.valueOf(seasonItem.seasonNumber);
        } catch (NumberFormatException e) {
            // nothing
        }

        return result;
    }
}
