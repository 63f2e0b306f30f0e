/*
 * Key interceptor that starts a recording of the stored content when the media record key is
 * released. It returns true to consume that key, and false for any other key and for key presses.
 */
package app.recording.presenters;

import android.view.KeyEvent;

import com.symerex.client.connect.core.datasources.ContentData;

import app.core.recordings.ActionCallback;
import app.tvcontroller.MainUiController;
import app.channelnumber.KeyHandler;
import app.epg.widgets.KeyEventInterceptor;

public class RecordKeyHandler extends KeyHandler implements KeyEventInterceptor {
    public final RecordingPresenterFactory presenterFactory;
    public final ContentData content;
    public final ActionCallback listener;

    public RecordKeyHandler(RecordingPresenterFactory presenterFactory, ContentData content, ActionCallback listener) {
        this.presenterFactory = presenterFactory;
        this.content = content;
        this.listener = listener;
    }

    public boolean handleKey(KeyEvent event) {
        // Reacts to the release of the media record key (KEYCODE_MEDIA_RECORD).
        if(event != null && event.getAction() == 1) {
            // Only events with action 1 reach this switch; null events and presses return false.
            switch(event.getKeyCode()) {
            case 130:
                RecordingPresenterFactory factory = presenterFactory;
                // The series record handler is created lazily on the first record key and cached
                // on the factory, so later handlers that share the factory reuse it. It takes the
                // application context from the screen's activity, so the screen must be a
                // MainUiController.
                if(factory.recordingHelper == null) {
                    factory.recordingHelper = new SeriesRecordActionHandler(((MainUiController)factory.screen).activity.getApplicationContext(), factory.screen, factory.config);
                }

                // The listener is wrapped, so a null listener is tolerated.
                factory.recordingHelper.resolveAndRecord(content, new ForwardingPlaybackListener(listener));
                return true;
            default:
                return false;
            }
        } else {
            return false;
        }
    }
}
