package app.core.recordings;

import rx.functions.Action0;

/**
 * Shows one message on the options view: the base of the actions that end a recording request by
 * telling its outcome.
 */
public class MessageAction implements Action0 {
    public final RecordingOptionsView view;
    public final int messageId;

    public MessageAction(RecordingOptionsView view, int messageId) {
        this.view = view;
        this.messageId = messageId;
    }

    @Override
    public void call() {
        if (view != null) {
            view.showMessage(messageId);
        }
    }
}
