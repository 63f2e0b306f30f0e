/*
 * Click handler for one record-option row. On click it asks the options presenter's callback which
 * recording action fits this recording, then dispatches that action with the recording and the
 * given ActionCallback.
 */
package app.recording.presenters;

import android.view.View;

import com.symerex.client.connect.core.datasources.ContentData;

import app.core.recordings.ActionCallback;
import app.core.recordings.RecordingActionHandler;

public final class RecordingItemClickListener implements View.OnClickListener {
    public final RecordingOptionsPresenter presenter;
    public final ContentData recording;
    public final ActionCallback channel;


    public RecordingItemClickListener(RecordingOptionsPresenter presenter, ContentData recording,
                                      ActionCallback channel) {
        this.presenter = presenter;
        this.recording = recording;
        this.channel = channel;
    }

    @Override
    public final void onClick(View v) {
        RecordingActionHandler recorder = presenter.presenterCallback;

        // The callback is read at click time, so a null callback on the presenter makes the click
        // a no-op.
        if(recorder != null) {
            recorder.dispatchRecordAction(recorder.getRecordingAction(recording), recording, channel);
        }
    }
}
