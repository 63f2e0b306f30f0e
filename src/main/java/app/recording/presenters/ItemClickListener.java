/*
 * Dispatches clicks on a recording row's buttons. Play starts playback and info pushes an overlay,
 * while delete, stop, cancel and extend go to the list presenter's RecordingActionHandler along
 * with its recording status. Each branch compares the clicked view by identity with the holder's
 * buttons, so a view that matches none of them does nothing.
 */
package app.recording.presenters;

import android.view.View;

import com.symerex.client.connect.core.datasources.ContentData;

import app.core.recordings.RecordingActionHandler;
import app.guide.ui.ContentErrorHelper;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import app.tvcontroller.MainUiController;
import e.a.a.a.a.details.InfoOverlayFragment;
import app.tiles.playback.PlaybackLauncher;

/**
* Handles clicks from the recording item view buttons.
*/
public final class ItemClickListener implements View.OnClickListener {
    public final RecordingListPresenter owner;
    public final RecordingListPresenter.RecordingItemViewHolder views;
    public final ContentData content;

    public ItemClickListener(RecordingListPresenter owner, RecordingListPresenter.RecordingItemViewHolder views, ContentData content) {
        this.owner = owner;
        this.views = views;
        this.content = content;
    }

    @Override
    public void onClick(View view) {
        RecordingListPresenter listPresenter = owner;
        RecordingListPresenter.RecordingItemViewHolder viewHolder = views;
        ContentData item = content;
        // This check runs first. While the feature flag is on, the four buttons that change
        // recordings only show the disaster recovery alert; play and info still work.
        if(FeatureFlags.isFeatureEnabled() && (view == viewHolder.deleteButton || view == viewHolder.stopButton || view == viewHolder.extendButton || view == viewHolder.cancelButton)) {
            ContentErrorHelper.showDisasterRecoveryAlert();
        } else if(view == viewHolder.playButton) {
            PlaybackLauncher.playContentWithFlag(item, listPresenter.rowSource, listPresenter.rowCallback, false);
        } else if(view == viewHolder.infoButton) {
            // The row source is cast to MainUiController to push the overlay, so it must be one.
            InfoOverlayFragment infoOverlayFragment = new InfoOverlayFragment();
            infoOverlayFragment.content3 = item;
            ((MainUiController)listPresenter.rowSource).pushFragment(infoOverlayFragment, true);
        } else if(view == viewHolder.deleteButton) {
            // With no handler set, delete, stop, cancel and extend are silently ignored.
            RecordingActionHandler handler = listPresenter.recordingRules;
            if(handler != null) {
                handler.deleteRecording(item, listPresenter.recordingStatus);
            }
        } else if(view == viewHolder.stopButton) {
            // The stop button calls handleCancelAction, and the cancel button below calls
            // handleRecordRequest.
            RecordingActionHandler handler = listPresenter.recordingRules;
            if(handler != null) {
                handler.handleCancelAction(item, listPresenter.recordingStatus);
            }
        } else if(view == viewHolder.cancelButton) {
            RecordingActionHandler handler = listPresenter.recordingRules;
            if(handler != null) {
                handler.handleRecordRequest(item, listPresenter.recordingStatus);
            }
        } else if(view == viewHolder.extendButton) {
            RecordingActionHandler handler = listPresenter.recordingRules;
            if(handler != null) {
                // Extend passes the shared no-op callback, so completion of the post-roll change
                // is not reported back here.
                handler.setPostRoll(item, NoOpPlaybackListener2.INSTANCE);
            }
        }

    }
}
