package app.core.content;

/**
 * One entry of a series' season picker: a numbered season, or an entry that is not one (such as
 * "Full episodes", standing for them all), with how many episodes it holds.
 */
public class SeasonItem {
    /** The season number as text, or the entry's name when it is not a numbered season. */
    public String seasonNumber;
    public int episodeCount;
    /** True for a numbered season. */
    public boolean isSeason;
    /** True when the entry has episodes to show. */
    public boolean available;
    /** True when the user has just picked this entry instead of the one shown. */
    public boolean changed;

    public SeasonItem(String seasonNumber, int episodeCount, boolean isSeason) {
        this.seasonNumber = seasonNumber;
        this.episodeCount = episodeCount;
        this.isSeason = isSeason;
        this.available = !isSeason || episodeCount > 0;
    }

    public String getName() {
        return seasonNumber;
    }

    public void setName(String name) {
        this.seasonNumber = name;
    }

    @Override
    public String toString() {
        return "SeasonItem[" + seasonNumber + ", " + episodeCount + "]";
    }
}
