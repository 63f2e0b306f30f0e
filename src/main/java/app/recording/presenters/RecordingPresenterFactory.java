/*
 * Holds the screen and host used to create RecordingView handlers, building a new one on each
 * createPresenter call. It also caches the series record handler that RecordKeyHandler creates on
 * demand.
 */
package app.recording.presenters;

import android.content.Context;

import app.core.recordings.ActionButtonBinder;
import app.core.recordings.RecordingActionHandler;
import app.tvcontroller.UiActionHandler;
import app.tv.fragments.UiFragmentInterface;

/**
* Binder for the recording action handling.
*/
public class RecordingPresenterFactory extends ActionButtonBinder {
    /**
     * Null until the first record key release. Every RecordKeyHandler built with this factory
     * shares it.
     */
    public SeriesRecordActionHandler recordingHelper;
    public UiFragmentInterface screen;
    public UiActionHandler config;

    public RecordingPresenterFactory(UiFragmentInterface screen, UiActionHandler config) {
        this.screen = screen;
        this.config = config;
    }

    @Override
    public RecordingActionHandler createPresenter(Context context) {
        return new RecordingView(context, screen, config);
    }
}
