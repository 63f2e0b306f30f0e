/*
 * Forwards a click on any view to its owning row's onOptionClicked. It passes along the content
 * and primary flag fixed when the listener was built, and keeps no other state.
 */
package app.playback.overlay;

import android.view.View;

import com.symerex.client.connect.core.datasources.ContentData;

public final class OptionClickListener implements View.OnClickListener {

    public final PlaybackOptionRow owner;
    public final ContentData contentData;
    public final boolean isPrimary;

    public OptionClickListener(PlaybackOptionRow owner, ContentData contentData, boolean isPrimary) {
        this.owner = owner;
        this.contentData = contentData;
        this.isPrimary = isPrimary;
    }

    @Override
    public final void onClick(View v) {
        owner.onOptionClicked(contentData, isPrimary);
    }
}
