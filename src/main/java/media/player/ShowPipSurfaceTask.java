/*
 * Resumes the engine when the player's shouldResume allows it and makes the picture-in-picture
 * surface visible again, the one ShowBlackoutTask hides. It then refreshes the view state.
 */
package media.player;

import android.view.View;

import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.mediaengine.MediaException;
import com.symerex.client.mediaengine.VideoView;

public final class ShowPipSurfaceTask implements Runnable {
  public final BasePlayer owner;

  public ShowPipSurfaceTask(BasePlayer owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (owner.playbackInstance != null && owner.shouldResume()) {
      try {
        owner.playbackInstance.resume();
      } catch (MediaException e) {
        // An engine failure is passed to the player's error handling, and the surface is still
        // shown afterwards.
        owner.onPlaybackError(e.getMessage(), e.getErrorCode());
      }
    }
    VideoView videoView = owner.videoContainer.getVideoView();
    if (videoView != null && owner.sessionType == MediaSessionType.PIP) {
      videoView.getSurfaceView().setVisibility(View.VISIBLE);
    }
    owner.refreshViewState();
  }
}
