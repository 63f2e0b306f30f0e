/*
 * Click listener that hands a cell's content and its in-home flag, both fixed at construction, to
 * the adapter's onOptionClicked.
 */
package app.playback.controls2;

import android.view.View;

import com.symerex.client.connect.core.datasources.ContentData;

/**
 * Handles clicks on cells by forwarding them to the adapter for processing
 */
public final class ContentClickListener implements View.OnClickListener {

    public final ProgramPlaybackAdapter presenter;
    public final ContentData content;
    /**
     * This value is captured when the listener is created. A row whose airing state changes needs
     * a new listener to pass the new value.
     */
    public final boolean inHome;

    public ContentClickListener(ProgramPlaybackAdapter presenter, ContentData content, boolean inHome) {
        this.presenter = presenter;
        this.content = content;
        this.inHome = inHome;
    }

    @Override
    public void onClick(View v) {
        presenter.onOptionClicked(content, inHome);
    }
}
