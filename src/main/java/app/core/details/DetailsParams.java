package app.core.details;

import app.recording.seasons.ChannelContentLoader;
import app.recording.seasons.EpisodeLoader;
import app.recording.seasons.SeriesContentLoader;

/**
 * What a series details screen shows: the item it was opened for (id, type, shared ref), the
 * network it is narrowed to and the user's regions; and, once loaded, the loaders of the series
 * and of the episode in its header.
 */
public class DetailsParams {
    public final String refId;
    public final String refType;
    public final String sharedId;
    public final String network;
    public final String regions;

    /** The series (set once it is known). */
    public SeriesContentLoader seriesLoader;
    /** The series row: the series the screen shows, or (once loaded) the series of its episode. */
    public ChannelContentLoader seriesRow;
    /** The episode of the header, when the screen was opened for an episode. */
    public EpisodeLoader episodeLoader;

    public DetailsParams(String refId, String refType, String sharedId, String network, String regions) {
        this.refId = refId;
        this.refType = refType;
        this.sharedId = sharedId;
        this.network = network;
        this.regions = regions;
    }
}
