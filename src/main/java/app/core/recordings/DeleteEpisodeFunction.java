package app.core.recordings;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingManager;

import rx.Completable;
import rx.functions.Func1;

/**
 * Deletes one episode's recording of a delete-all; a failure is noted in the shared result and the
 * others go on.
 */
public final class DeleteEpisodeFunction implements Func1<Object, Completable> {
    public final RecordingActionHandler.DeleteAllResult result;

    public DeleteEpisodeFunction(RecordingActionHandler.DeleteAllResult result) {
        this.result = result;
    }

    @Override
    public Completable call(Object episode) {
        return RecordingManager.INSTANCE.deleteRecording((ContentData) episode)
                .doOnError(error -> result.hasError = true)
                .onErrorComplete();
    }
}
