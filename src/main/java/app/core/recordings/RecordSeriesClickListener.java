package app.core.recordings;

import com.symerex.client.connect.core.recording.RecordingUtils;

import rx.functions.Action0;

/**
 * The record alert's all-episodes button: records the series; content with no series to record
 * gets its episode recorded instead.
 */
public final class RecordSeriesClickListener implements Action0 {
    public final RecordSeriesAction recordSeries;
    public final Action0 recordEpisode;

    public RecordSeriesClickListener(RecordSeriesAction recordSeries, Action0 recordEpisode) {
        this.recordSeries = recordSeries;
        this.recordEpisode = recordEpisode;
    }

    @Override
    public void call() {
        if (RecordingUtils.INSTANCE.isValidSeriesId(recordSeries.contentData.getSeriesId())) {
            recordSeries.call();
        } else {
            recordEpisode.call();
        }
    }
}
