package app.recording.seasons;

import java.util.List;

import app.core.content.SeasonItem;

/** The seasons of a series' episodes, as a season picker shows them. */
public interface SeasonReader {
    /** The season shown first. */
    String getDefaultSeason();

    List<SeasonItem> getSeasons();
}
