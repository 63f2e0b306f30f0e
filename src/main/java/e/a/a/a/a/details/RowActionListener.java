/*
 * Receives the actions chosen in a details page's rows; BaseDetailsFragment2 creates it in
 * onCreate with itself as owner. The action id picks the work: 1 starts playback, 2 pushes an
 * InfoOverlayFragment and 3 redraws every row of the owner's adapter. Any other id does nothing.
 */
package e.a.a.a.a.details;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.Recording;

import app.content.util.ContentUtils;
import app.tvcontroller.MainUiController;
import app.tv.inlineinfo.InfoActionListener;
import app.tiles.playback.PlaybackLauncher;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ObjectAdapter;

/**
 * Handles the actions chosen in the details rows.
 */
public final class RowActionListener implements InfoActionListener {
    public final BaseDetailsFragment2 owner;

    public RowActionListener(BaseDetailsFragment2 owner) {
        this.owner = owner;
    }

    @Override public final void onRowAction(androidx.leanback.widget.Action action, ContentData content) {
        BaseDetailsFragment2 owner = this.owner;
        long id = action.getId();
        if (id == 1L) {
            final ContentData d;

            // For recording items, the stored Recording is looked up by content id and converted,
            // so playback uses the recording's data; if none is found, the row item is played as
            // it is.
            if ("recording".equalsIgnoreCase(content.refType)) {
                Recording rec = RecordingUtils.INSTANCE.findByContentId(content.contentId);
                if (rec != null) {
                    d = ContentUtils.fromRecordingOnly(rec);
                } else {
                    d = content;
                }
            } else {
                d = content;
            }

            // The launcher flag is true for content airing now or of type shared_ref, and false
            // otherwise; the test uses the original content, not the converted one.
            if (content.isAiringNow() || "shared_ref".equalsIgnoreCase(content.refType)) {
                PlaybackLauncher.playContentWithFlag(d, owner.uiFragmentInterface, owner.channelInterface, true);
            } else {
                PlaybackLauncher.playContentWithFlag(d, owner.uiFragmentInterface, owner.channelInterface, false);
            }
        } else if (id == 2L) {
            InfoOverlayFragment fragment = new InfoOverlayFragment();
            // toDisplayData lets the subclass swap the item before it is shown.
            fragment.content3 = owner.toDisplayData(content);
            ((MainUiController) owner.uiFragmentInterface).pushFragment(fragment, true);
        } else if (id == 3L) {
            ObjectAdapter adapter = owner.rowsAdapter;
            // Notifying the range from 0 to size marks every row as changed without replacing any
            // items. The cast expects the ArrayObjectAdapter that createRowsAdapter builds.
            int size = adapter.size();
            ((ArrayObjectAdapter) adapter).notifyArrayItemRangeChanged(0, size);
        }
    }
}
