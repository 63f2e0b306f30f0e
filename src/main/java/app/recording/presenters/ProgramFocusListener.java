/*
 * On mobile, when a recording row gains focus, it at once hands both accessibility focus and input
 * focus to one of its buttons, so the row itself does not stay focused.
 */
package app.recording.presenters;

import android.view.View;

import com.symerex.client.connect.core.AppManager;

import app.content.util.ContentUtils;

public final class ProgramFocusListener implements View.OnFocusChangeListener {
    public final RecordingListPresenter owner;
    public final RecordingListPresenter.RecordingItemViewHolder item;

    public ProgramFocusListener(RecordingListPresenter owner, RecordingListPresenter.RecordingItemViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        RecordingListPresenter listPresenter = owner;
        RecordingListPresenter.RecordingItemViewHolder viewHolder = item;
        // On non-mobile builds, or when focus is lost, nothing happens.
        if(AppManager.isMobile() && hasFocus) {
            // In display mode 2 a visible play button wins, and
            // otherwise focus falls back to the info button.
            if(listPresenter.displayMode == 2 && viewHolder.playButton.getVisibility() == View.VISIBLE) {
                // Accessibility focus is requested before input focus, on the same button.
                ContentUtils.requestAccessibilityFocus(viewHolder.playButton);
                viewHolder.playButton.requestFocus();
            } else {
                ContentUtils.requestAccessibilityFocus(viewHolder.infoButton);
                viewHolder.infoButton.requestFocus();
            }
        }

    }
}
