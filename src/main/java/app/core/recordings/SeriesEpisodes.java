package app.core.recordings;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.ArrayList;
import java.util.List;

/**
 * The recorded episodes of one series.
 */
public class SeriesEpisodes {
    public final String seriesName;
    public List<ContentData> episodes;

    public SeriesEpisodes(String seriesName, List<ContentData> episodes) {
        this.seriesName = seriesName;
        this.episodes = episodes != null ? episodes : new ArrayList<>();
    }

    /** The series' name, else the first episode's series name. */
    public String getSeriesName() {
        if (seriesName != null && !seriesName.isEmpty()) {
            return seriesName;
        }
        return episodes.isEmpty() ? "" : episodes.get(0).getSeriesName();
    }
}
