/*
 * Wraps an ActionCallback so that completion code 0 records the single episode through the handler
 * instead of being forwarded. With code 0 the wrapped callback is not called here but is handed on
 * to recordEpisode. Every other code, together with its flag, is passed to the wrapped callback
 * unchanged.
 */
package app.core.recordings;

import com.symerex.client.connect.core.datasources.ContentData;

public final class RecordingStatusCallback implements ActionCallback {
    public final RecordingActionHandler handler;
    public final ContentData contentData;
    public final ActionCallback callback;

    public RecordingStatusCallback(RecordingActionHandler handler, ContentData contentData, ActionCallback callback) {
        this.handler = handler;
        this.contentData = contentData;
        this.callback = callback;
    }

    @Override
    public final void onActionComplete(boolean z, int i) {
        RecordingActionHandler handler = this.handler;
        ContentData contentData = this.contentData;
        ActionCallback actionCallback = this.callback;
        if (i == 0) {
            handler.recordEpisode(contentData, actionCallback);
        } else {
            actionCallback.onActionComplete(z, i);
        }
    }
}
