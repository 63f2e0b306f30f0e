package app.details.episodes;

import app.core.details.DetailsParams;
import app.recording.seasons.EpisodeLoader;

/**
 * What the mobile series/episode details screen was opened for (the details loader's params),
 * with the shared ref id under the name the screen uses and the loader of the item it loads
 * directly.
 */
public class EpisodeRequest extends DetailsParams {
    /** The shared ref id the item is looked up by (may be empty). */
    public final String query;
    /** The loader of the requested item, when the screen loads it directly. */
    public EpisodeLoader loader;

    public EpisodeRequest(String refId, String refType, String query, String network, String regions) {
        super(refId, refType, query, network, regions);
        this.query = query;
    }
}
