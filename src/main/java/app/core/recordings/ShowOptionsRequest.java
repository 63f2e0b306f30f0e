package app.core.recordings;

import com.symerex.client.connect.core.datasources.ContentData;

import rx.functions.Action0;

/** Shows which of the content's assets to record; content that is one asset is recorded. */
public final class ShowOptionsRequest implements Action0 {
    public final RecordingActionHandler handler;
    public final ContentData contentData;
    public final ActionCallback callback;

    public ShowOptionsRequest(RecordingActionHandler handler, ContentData contentData, ActionCallback callback) {
        this.handler = handler;
        this.contentData = contentData;
        this.callback = callback;
    }

    @Override
    public void call() {
        if (contentData.getChildren().isEmpty()) {
            // A single asset has no other to pick: its option is recording it, once the storage is checked.
            handler.performAction(contentData, 5, callback);
        } else {
            handler.view.showOptions(contentData, callback);
        }
    }
}
