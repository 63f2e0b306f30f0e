/*
 * Forwards a click on an episode row to the binder's cell callbacks as item update code 2, along
 * with the bound content. If the binder has no callbacks, the click is dropped.
 */
package app.recording;

import android.view.View;

import com.symerex.client.connect.core.datasources.ContentData;

import app.detail.child.ModuleCallbacks;

public final class ActionClickListener implements View.OnClickListener {
    public final RecordingEpisodeBinder presenter;
    public final ContentData content;

    public ActionClickListener(RecordingEpisodeBinder p, ContentData c) {
        presenter = p;
        content = c;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        RecordingEpisodeBinder presenter = this.presenter;
        ContentData content = this.content;
        // The callbacks are read at click time, not when the listener is built, so callbacks set
        // or cleared after binding take effect.
        ModuleCallbacks callbacks = presenter.cellPresenter;
        if (callbacks != null) {
            callbacks.onItemUpdated(2, content);
        }
    }
}
