package app.core.recordings;

import android.content.Context;
import android.view.View;

import com.symerex.client.connect.core.datasources.ContentData;

/**
 * Binds a record button to a content item: each platform's factory makes the
 * RecordingActionHandler that a click runs the recording action through. The style (1 expanded
 * row, 2 collapsed row, 3 details screen, 4 mobile player) is kept on the button as its tag.
 */
public abstract class ActionButtonBinder {

    /** The handlers this binder made, let go of by release. */
    public final java.util.List<RecordingActionHandler> handlers = new java.util.ArrayList<>();

    public abstract RecordingActionHandler createPresenter(Context context);

    /** Lets go of the handlers made for the bound buttons (their requests and views). */
    public void release() {
        for (RecordingActionHandler handler : handlers) {
            handler.release();
        }
        handlers.clear();
    }

    public void bind(View button, ContentData content, int style) {
        bind(button, content, style, null, false, 0);
    }

    public void bind(View button, ContentData content, int style, ActionCallback callback) {
        bind(button, content, style, callback, false, 0);
    }

    public void bindButton(View button, ContentData content, int style, ActionCallback callback, boolean hideWithoutAction) {
        bind(button, content, style, callback, hideWithoutAction, 0);
    }

    /**
     * A fixed action (such as 4, delete) is run as it is; 0 lets the handler work out the action
     * from the content's recording state when the button is clicked. With hideWithoutAction the
     * button is hidden when the content has no recording action (8).
     */
    public void bind(View button, ContentData content, int style, ActionCallback callback,
                     boolean hideWithoutAction, int action) {
        if (button == null) {
            return;
        }
        button.setTag(style);
        if (content == null) {
            button.setVisibility(hideWithoutAction ? View.GONE : View.VISIBLE);
            button.setOnClickListener(null);
            return;
        }
        RecordingActionHandler handler = createPresenter(button.getContext());
        int resolved = action != 0 ? action : handler.getRecordingAction(content);
        handler.release();
        button.setVisibility(hideWithoutAction && resolved == 8 ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new RecordClickListener(this, content, callback, action));
    }

    public static void bindRecordButton(ActionButtonBinder binder, View button, ContentData content, int style, ActionCallback callback) {
        binder.bind(button, content, style, callback);
    }

    public static void bindButton(ActionButtonBinder binder, View button, ContentData content, int style,
                                  ActionCallback callback, boolean hideWithoutAction, int action) {
        binder.bind(button, content, style, callback, hideWithoutAction, action);
    }

    public static void bind(ActionButtonBinder binder, View button, ContentData content, int style) {
        binder.bind(button, content, style);
    }

    /** Runs the content's recording action through a new handler of the binder on each click. */
    public static final class RecordClickListener implements View.OnClickListener {
        public final ActionButtonBinder binder;
        public final ContentData content;
        public final ActionCallback callback;
        public final int action;

        public RecordClickListener(ActionButtonBinder binder, ContentData content, ActionCallback callback, int action) {
            this.binder = binder;
            this.content = content;
            this.callback = callback;
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            RecordingActionHandler handler = binder.createPresenter(v.getContext());
            binder.handlers.add(handler);
            if (action != 0) {
                handler.dispatchRecordAction(action, content, callback);
            } else {
                handler.recordEpisodeOrMenu(content, callback);
            }
        }
    }
}
