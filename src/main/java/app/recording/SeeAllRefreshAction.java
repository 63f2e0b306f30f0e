/*
 * An Rx action that marks the see-all recordings activity as needing a reload, whatever item it
 * receives.
 */
package app.recording;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.mobile.recordings.RecordingsSeeAllActivity;

public final class SeeAllRefreshAction implements rx.functions.Action1 {

    public final RecordingsSeeAllActivity activity;

    @Override
    public final void call(Object data) {
        RecordingsSeeAllActivity activity = this.activity;
        // An item that is non-null but not ContentData makes this cast throw a ClassCastException.
        ContentData contentData = (ContentData) data;
        // Only the flag is set here; this action does not start the reload itself.
        activity.needsReload = true;
    }

    public SeeAllRefreshAction(RecordingsSeeAllActivity activity) {
        this.activity = activity;
    }
}
