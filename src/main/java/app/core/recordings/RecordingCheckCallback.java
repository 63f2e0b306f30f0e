/*
 * Handles the blackout check result before recording. A true value shows a blackout error through
 * the view and cancels the action. A false value goes on to the storage check, and only when
 * storage is available does it continue to confirmRecordSeries. A refusal needs no extra handling
 * here because hasStorageSpace already shows the alert.
 */
package app.core.recordings;

import com.symerex.client.connect.core.datasources.ContentData;

public final class RecordingCheckCallback implements rx.functions.Action1 {
    public final RecordingActionHandler handler;
    public final ActionCallback callback;
    public final ContentData contentData;

    public RecordingCheckCallback(RecordingActionHandler handler, ActionCallback callback, ContentData contentData) {
        this.handler = handler;
        this.callback = callback;
        this.contentData = contentData;
    }

    @Override
    public final void call(Object obj) {
        RecordingActionHandler handler = this.handler;
        ActionCallback actionCallback = this.callback;
        ContentData contentData = this.contentData;
        Boolean bool = (Boolean) obj;
        if (bool.booleanValue()) {
            handler.getView().showBlackoutError();
            handler.getView().cancelAction(actionCallback);
            return;
        }
        boolean hasSpace = handler.hasStorageSpace(contentData, actionCallback);
        if (hasSpace) {
            handler.confirmRecordSeries(contentData, actionCallback);
        }
    }
}
