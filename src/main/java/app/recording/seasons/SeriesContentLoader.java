package app.recording.seasons;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.data.SeriesResponse;

import app.content.util.ContentUtils;
import rx.Single;

/**
 * Loads a series' details from the guide's on-demand series call; content holds the series once
 * load has run.
 */
public class SeriesContentLoader {
    public final String seriesId;
    public ContentData content;

    public SeriesContentLoader(String seriesId) {
        this.seriesId = seriesId;
    }

    public Single<ContentData> load() {
        return loadSeries(seriesId).doOnSuccess(series -> content = series);
    }

    /** The series with this id; an unknown id ends in an error. */
    public static Single<ContentData> loadSeries(String seriesId) {
        return AppManager.coreController.getGuideApi()
                .getSeriesDetails(MobiRestConnector.CACHE_TIME_DEFAULT, seriesId)
                .map((SeriesResponse response) -> {
                    if (response.inventories == null || response.inventories.isEmpty()) {
                        throw new IllegalArgumentException("No series found for id: " + seriesId);
                    }
                    return ContentUtils.fromSeries(response.inventories.get(0));
                })
                .toSingle();
    }
}
