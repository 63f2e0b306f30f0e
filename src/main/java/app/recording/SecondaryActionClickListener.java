/*
 * Forwards a click on an episode row's secondary action to the binder's cell callbacks as update
 * code 5, along with the bound content. While the binder has no callbacks, the click does nothing.
 */
package app.recording;

import android.view.View;

import com.symerex.client.connect.core.datasources.ContentData;

import app.detail.child.ModuleCallbacks;

public final class SecondaryActionClickListener implements View.OnClickListener {
    public final RecordingEpisodeBinder presenter;
    public final ContentData content;

    public SecondaryActionClickListener(RecordingEpisodeBinder p, ContentData c) {
        presenter = p;
        content = c;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        RecordingEpisodeBinder presenter = this.presenter;
        ContentData content = this.content;
        // The callbacks are read on each click, so once the binder's callbacks are cleared, later
        // clicks become no-ops.
        ModuleCallbacks callbacks = presenter.cellPresenter;
        if (callbacks != null) {
            callbacks.onItemUpdated(5, content);
        }
    }
}
