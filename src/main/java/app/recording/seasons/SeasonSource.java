package app.recording.seasons;

import java.util.List;

import app.core.content.SeasonItem;

/**
 * The seasons of a series, in order.
 */
public interface SeasonSource {
    List<SeasonItem> getSeasons();
}
