package app.episodes.sort

import app.content.util.ContentUtils
import app.tvcontroller.StringUtils
import com.symerex.client.connect.core.datasources.ContentData

/**
 * A comparator for season/episode pairs.
 *
 * Episodes are compared by season number, then by episode number, and then by original air date.
 * The result is reversed, so later episodes come first.
 */
class EpisodeComparator : Comparator<ContentData> {
    /**
     * Compares season number tokens.
     * The contract for this method is the same as `Comparator.compareTo`.
     */
    private fun compareSeasonTokens(t1: String?, t2: String?): Int {
        // Empty or null tokens sort below any number, and two missing tokens tie so the next key
        // decides.
        return if (StringUtils.isEmpty(t1) && StringUtils.isEmpty(t2)) {
            0
        } else if (StringUtils.isEmpty(t1)) {
            -1
        } else if (StringUtils.isEmpty(t2)) {
            1
        } else {
            // Both tokens must be decimal integers; Integer.valueOf throws NumberFormatException
            // on anything else, such as "1a".
            Integer.valueOf(t1).compareTo(Integer.valueOf(t2))
        }
    }

    /**
     * Compares episode number tokens.
     * The contract for this method is the same as `Comparator.compareTo`.
     */
    private fun compareEpisodeTokens(t1: String?, t2: String?): Int {
        return if (StringUtils.isEmpty(t1) && StringUtils.isEmpty(t2)) {
            0
        } else if (StringUtils.isEmpty(t1)) {
            -1
        } else if (StringUtils.isEmpty(t2)) {
            1
        } else {
            // Same numeric rule as seasons: "10" beats "9", unlike a plain string compare where
            // "10" < "9".
            Integer.valueOf(t1).compareTo(Integer.valueOf(t2))
        }
    }

    /**
     * Compares by timestamp.
     * The contract for this method is the same as `Comparator.compareTo`.
     * An episode without a timestamp ends up before one with a timestamp in the final ordering.
     */
    private fun compareTimestamps(t1: Long, t2: Long): Int {
        // Long.MIN_VALUE marks a missing air date. A dated episode compares lower here, so after
        // the final negation it sorts after an undated one.
        return if (t1 == Long.MIN_VALUE || t2 == Long.MIN_VALUE) {
            if (t1 != Long.MIN_VALUE) {
                // t1 has a timestamp while t2 does not.
                -1
            } else if (t2 != Long.MIN_VALUE) {
                // t2 has a timestamp while t1 does not.
                1
            } else {
                0
            }
        } else if (t1 < t2) {
            -1
        } else if (t1 == t2) {
            // Explicit three-way compare rather than t1 - t2, which could overflow for far-apart
            // longs.
            0
        } else {
            1
        }
    }

    /**
     * Compares the given episodes and produces an ordering.
     * The contract for this method matches `Comparator.compareTo()`.
     */
    override fun compare(episode1: ContentData, episode2: ContentData): Int {
        val season1Num = ContentUtils.getSeasonNumber(episode1)
        val season2Num = ContentUtils.getSeasonNumber(episode2)
        var result = compareSeasonTokens(season1Num, season2Num)

        if (result == 0) {
            val episode1Num = ContentUtils.getEpisodeNumber(episode1)
            val episode2Num = ContentUtils.getEpisodeNumber(episode2)
            result = compareEpisodeTokens(episode1Num, episode2Num)

            if (result == 0) {
                val time1 = ContentUtils.getOriginalAirDate(episode1)
                val time2 = ContentUtils.getOriginalAirDate(episode2)
                result = compareTimestamps(time1, time2)
            }
        }

        // Negating reverses every key, giving the latest season and episode first. The result is
        // never Int.MIN_VALUE because the helpers only return -1, 0 or 1.
        return -result
    }
}
