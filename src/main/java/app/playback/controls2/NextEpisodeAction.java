package app.playback.controls2;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

import app.playback.model.PlaybackSession;
import app.core.logging.Logger2;
import app.postroll.ui.PostRollModel;

/**
 * Handles the resolution of next episodes by maintaining a post roll model containing the
 * next episoe information and updating the controller with the information
 */
public final class NextEpisodeAction implements rx.functions.Action1 {

    public final MobilePlaybackFragment fragment;
    public final PlaybackSession playbackState;

    public NextEpisodeAction(MobilePlaybackFragment fragment, PlaybackSession playbackState) {
        this.fragment = fragment;
        this.playbackState = playbackState;
    }

    @Override
    public void call(Object value) {
        MobilePlaybackFragment f = fragment;
        PlaybackSession state = playbackState;
        // A null value means no next episode could be resolved.
        ContentData content = (ContentData) value;

        Logger2.getInstance().log(MobilePlaybackFragment.LOG_TAG, EventConstants.LogLevel.DEBUG,
          "Next Episode: " + content);
        // create Post roll Ui Model
        f.postRollModel = new PostRollModel(state.contentData, content,
          state.displayEpisode);

        if (content != null) {
            Logger2.getInstance().log(MobilePlaybackFragment.LOG_TAG, EventConstants.LogLevel.DEBUG,
              "Resolved Next Episode is of type - " + content.refType);

            // The next episode button is refreshed in both cases; on null nextContent is cleared
            // first.
            state.nextEpisode = content;
            f.controlsPresenter.updateNextEpisodeButton();
        } else {
            Logger2.getInstance().log(MobilePlaybackFragment.LOG_TAG, EventConstants.LogLevel.INFO,
              "Didn't get Resolved Next Episode");
            state.nextEpisode = null;
            f.controlsPresenter.updateNextEpisodeButton();
        }
    }
}
