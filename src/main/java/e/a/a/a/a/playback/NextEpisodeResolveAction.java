/*
 * Rx callback that records the resolved next episode on the playback session. It also rebuilds the
 * shared post-roll model from three values: the session's current content, the resolved episode
 * and the session's display episode. A null result still replaces the model and clears
 * session.nextEpisode.
 */
package e.a.a.a.a.playback;

import app.core.logging.Logger2;
import app.playback.model.PlaybackSession;
import app.postroll.ui.PostRollModel;
import app.tvcontroller.TvControllerFragment;
import app.tvcontroller.postroll.PostRollController;
import app.text.CollectionUtils;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;

import rx.functions.Action1;

public final class NextEpisodeResolveAction implements Action1 {
  public final PlaybackSession session;

    @Override public final void call(Object p1) {
    PlaybackSession session = this.session;
    ContentData nextEpisode = (ContentData)p1;
    PostRollController postrollController = TvControllerFragment.sPostrollHandler;
    ContentData currentEpisode = session.contentData;
    ContentData parentProgram = session.displayEpisode;
    // The model is replaced before the null check, so it is rebuilt even when no next episode was
    // found, holding a null next entry.
    postrollController.model = new PostRollModel(currentEpisode, nextEpisode, parentProgram);
    if (nextEpisode != null) {
      Logger2.getInstance().log("BackgroundPlaybackFragment", EventConstants.LogLevel.DEBUG, CollectionUtils.newBuilderWith("Resolved Next Episode is of type - ").append(nextEpisode.refType).toString());
      session.nextEpisode = nextEpisode;
    } else {
      Logger2.getInstance().log("BackgroundPlaybackFragment", EventConstants.LogLevel.INFO, "Didn't get Resolved Next Episode");
      session.nextEpisode = null;
    }
  }

  public NextEpisodeResolveAction(PlaybackSession session) {
    this.session = session;
  }
}
