/*
 * When run, this step passes the captured content and callback to handler.recordSeries.
 * RecordSeriesClickListener reads its contentData to choose between this and an episode recording.
 */
package app.core.recordings;

import com.symerex.client.connect.core.datasources.ContentData;

import rx.functions.Action0;

/** Opens the series recording of the content. */
public final class RecordSeriesAction implements Action0 {
    public final RecordingActionHandler handler;
    public final ContentData contentData;
    public final ActionCallback callback;

    public RecordSeriesAction(RecordingActionHandler handler, ContentData contentData, ActionCallback callback) {
        this.handler = handler;
        this.contentData = contentData;
        this.callback = callback;
    }

    @Override
    public void call() {
        handler.recordSeries(contentData, callback);
    }
}
