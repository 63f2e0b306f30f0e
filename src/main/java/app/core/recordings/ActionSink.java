/*
 * When run, this step asks the handler's view to show the recording options, passing the content
 * and callback captured at construction.
 */
package app.core.recordings;

import com.symerex.client.connect.core.datasources.ContentData;

import rx.functions.Action0;

/** Shows which of a shared reference's assets to record: the content's recording options. */
public final class ActionSink implements Action0 {
    public final RecordingActionHandler handler;
    public final ContentData contentData;
    public final ActionCallback callback;

    public ActionSink(RecordingActionHandler handler, ContentData contentData, ActionCallback callback) {
        this.handler = handler;
        this.contentData = contentData;
        this.callback = callback;
    }

    @Override
    public void call() {
        // The handler's view is read when the step runs, not when it is built.
        handler.view.showOptions(contentData, callback);
    }
}
