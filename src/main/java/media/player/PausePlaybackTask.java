/*
 * Pauses the player's engine instance and counts the pause in media stats unless reporting is
 * skipped. A MediaException from the engine goes to the player's error handling instead of
 * propagating.
 */
package media.player;

import app.core.logging.Logger2;
import app.media.engine.PlayerControl;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.mediaengine.MediaException;

public final class PausePlaybackTask implements Runnable {
  public final BasePlayer owner;

  public PausePlaybackTask(BasePlayer owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (!owner.skipReporting) {
      Logger2.getInstance().mediaStats.updateCount("pause");
    }
    Logger2.getInstance().log(BasePlayer.TAG, EventConstants.LogLevel.VERBOSE, "pausePlayback()");
    PlayerControl playbackInstance = owner.playbackInstance;
    // With no instance the pause is still counted, but nothing is paused.
    if (playbackInstance != null) {
      try {
        playbackInstance.pause();
      } catch (MediaException e) {
        owner.onPlaybackError(e.getMessage(), e.getErrorCode());
      }
    }
  }
}
