/*
 * Resumes playback unless a blackout overlay is showing. A paused engine instance first requests
 * audio focus and then resumes. With no instance, the current content starts again at normal
 * speed. An instance in any other state, such as playing, is left alone.
 */
package media.player;

import app.core.logging.Logger2;
import app.media.engine.PlayerControl;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.mediaengine.MediaException;
import com.symerex.client.mediaengine.PlayerState;

public final class ResumePlaybackTask implements Runnable {
  public final BasePlayer owner;

  public ResumePlaybackTask(BasePlayer owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (owner.blackoutView != null) {
      Logger2.getInstance().log(BasePlayer.TAG, EventConstants.LogLevel.DEBUG,
          "not resuming playback as we are currently blacked out");
    } else {
      Logger2.getInstance().log(BasePlayer.TAG, EventConstants.LogLevel.VERBOSE,
          "resumePlayback playbackInstance:{}", owner.playbackInstance);
      PlayerControl playbackInstance = owner.playbackInstance;
      if (playbackInstance != null && playbackInstance.getState() == PlayerState.PAUSED) {
        try {
          // Audio focus is requested before the engine resumes.
          owner.audioFocusHandler.requestAudioFocus();
          owner.playbackInstance.resume();
        } catch (MediaException e) {
          // A failure to resume is reported through the player's error handling instead of
          // propagating.
          owner.onPlaybackError(e.getMessage(), e.getErrorCode());
        }
      } else if (owner.playbackInstance == null) {
        // No player left to resume: start the content again at normal speed.
        owner.startPlayback(owner.currentContent, 1.0F);
      }
    }
  }
}
