package app.epg;

import app.core.recordings.ActionCallback;
import app.tvcontroller.TvControllerFragment;

/**
 * After the record key's action in the guide, redraws the guide so the recording marks follow and
 * takes the progress away.
 */
public final class RecordSeriesCallback implements ActionCallback {
    public final FullGuideFragment fragment;

    public RecordSeriesCallback(FullGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActionComplete(boolean success, int action) {
        if (fragment.channelInterface != null) {
            ((TvControllerFragment) fragment.channelInterface).hideSpinner();
        }
        if (success && fragment.epgFragment != null && fragment.epgFragment.isAdded()) {
            fragment.epgFragment.loadRecordings();
        }
    }
}
