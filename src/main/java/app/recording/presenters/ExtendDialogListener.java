/*
 * Confirms an extend request. When the alert reports result -1, it opens the post-roll duration
 * screen for the stored content and settings. RecordingPresenter.showPostRollSettings builds it
 * only when the request came from a select dialog.
 */
package app.recording.presenters;

import com.symerex.client.connect.core.datasources.ContentData;

import app.core.recordings.DurationListener;
import app.core.recordings.PostRollSettingsModel;
import app.alert2.BaseAlert;

public final class ExtendDialogListener implements BaseAlert.ButtonClickListener {
    public final RecordingPresenter presenter;
    public final ContentData content;
    public final PostRollSettingsModel callbackInfo;
    public final DurationListener callback;

    public ExtendDialogListener(RecordingPresenter presenter, ContentData content, PostRollSettingsModel callbackInfo, DurationListener callback) {
        this.presenter = presenter;
        this.content = content;
        this.callbackInfo = callbackInfo;
        this.callback = callback;
    }

    @Override
    public void onDialogButtonClicked(int result) {
        RecordingPresenter recordingPresenter = presenter;
        ContentData item = content;
        PostRollSettingsModel settings = callbackInfo;
        DurationListener durationListener = callback;
        // Any other result closes the alert without opening the duration screen. The duration
        // listener is not passed on in that case. The presenter's screen and host are read at
        // click time, not when the listener is built.
        if(result == -1) {
            PostRollDurationFragment.showPostRollDuration(item, settings, recordingPresenter.screen, recordingPresenter.presenterHost, durationListener);
        }

    }
}
