/*
 * Handles a successful delete-all of a series. It hides the delete progress and replaces the
 * series' episode list with an empty one. It then shows a message built from the episode count and
 * series name that were passed in when the delete began. A success text is used when no deletion
 * set hasError, and an error text otherwise; either way the caller's callback is then told the
 * action finished with code 4.
 */
package app.core.recordings;

import com.itv.tv.platform.R;
import com.google.common.collect.ImmutableMap;

import kotlin.collections.EmptyList;

public final class DeleteSeriesRecordingsCallback implements rx.functions.Action1 {
    public final RecordingActionHandler handler;
    public final SeriesEpisodes series;
    public final String seriesName;
    public final int episodeCount;
    public final ActionCallback callback;

    public DeleteSeriesRecordingsCallback(RecordingActionHandler handler, SeriesEpisodes series, String seriesName, int episodeCount, ActionCallback callback) {
        this.handler = handler;
        this.series = series;
        this.seriesName = seriesName;
        this.episodeCount = episodeCount;
        this.callback = callback;
    }

    @Override
    public final void call(Object obj) {
        RecordingActionHandler handler = this.handler;
        SeriesEpisodes seriesEpisodes = this.series;
        String seriesName = this.seriesName;
        int episodeCount = this.episodeCount;
        ActionCallback actionCallback = this.callback;
        RecordingActionHandler.DeleteAllResult deleteAllResult = (RecordingActionHandler.DeleteAllResult) obj;
        handler.view.hideDeleteProgress();
        // Because the list is emptied here, deleteAllEpisodes reads the count and name before the
        // deletes start rather than from the series afterwards.
        seriesEpisodes.episodes = EmptyList.INSTANCE;
        RecordingOptionsView view = handler.view;
        boolean success = !deleteAllResult.hasError;
        String message;
        if (success) {
            message = view.dictionary.getStringReplaced(R.string.delete_all_recordings_success_message,
                    ImmutableMap.of("{EPISODE_COUNT}", String.valueOf(episodeCount), "{SERIES_TITLE}", seriesName));
        } else {
            message = view.dictionary.getString(R.string.delete_all_recordings_error_message);
        }
        view.showMessage(message);
        // Completion is reported with code 4 and true even when hasError is set; only the message
        // shows the failure.
        actionCallback.onActionComplete(true, 4);
    }
}
