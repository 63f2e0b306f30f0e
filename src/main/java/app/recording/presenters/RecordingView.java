/*
 * Action handler whose view is a RecordingPresenter built from the given context, screen and host.
 */
package app.recording.presenters;

import android.content.Context;

import app.core.recordings.RecordingActionHandler;
import app.core.recordings.RecordingOptionsView;
import app.tvcontroller.UiActionHandler;
import app.tv.fragments.UiFragmentInterface;

/**
* View for the recording.
*/
public class RecordingView extends RecordingActionHandler {
    public RecordingPresenter presenter;

    public RecordingView(Context context, UiFragmentInterface uiFragmentInterface, UiActionHandler config) {
        super();
        // The same presenter is stored both in the inherited view field and in presenter, which
        // getView returns.
        this.view = this.presenter = new RecordingPresenter(context, uiFragmentInterface, config);
    }

    @Override
    public RecordingOptionsView getView() {
        return presenter;
    }

    public RecordingView(Context context, UiFragmentInterface uiFragmentInterface, UiActionHandler config, int layoutMode) {
        super();
        this.view = this.presenter = new RecordingPresenter(context, uiFragmentInterface, config);
        // This constructor also sets the inherited mode from the given layout mode; the other one
        // leaves mode unchanged.
        this.mode = layoutMode;
    }
}
