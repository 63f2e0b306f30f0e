package app.core.recordings;

import com.symerex.client.connect.core.datasources.ContentData;

import rx.functions.Action0;

/**
 * After the storage use is refreshed: checks whether the content is blacked out, then (through
 * RecordingCheckCallback) the space left and the recording itself.
 */
public final class CheckStorageCallback implements Action0 {
    public final RecordingActionHandler handler;
    public final ContentData contentData;
    public final ActionCallback callback;

    public CheckStorageCallback(RecordingActionHandler handler, ContentData contentData, ActionCallback callback) {
        this.handler = handler;
        this.contentData = contentData;
        this.callback = callback;
    }

    @Override
    public void call() {
        handler.isRecordingAllowed(contentData)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new RecordingCheckCallback(handler, callback, contentData),
                        error -> handler.handleRecordingError(error, this, null));
    }
}
