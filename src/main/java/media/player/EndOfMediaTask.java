/*
 * Handles playback reaching the end of its content. It flags the player, records end-of-media as
 * the end reason unless reporting is skipped, notifies every listener, then stops playback.
 */
package media.player;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.payload.MediaStats;

import app.core.logging.Logger2;

import media.PlayerListener;

public final class EndOfMediaTask implements Runnable {
  public final BasePlayer owner;

  public EndOfMediaTask(BasePlayer owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.endOfMediaReached = true;
    if (!owner.skipReporting) {
      MediaStats mediaStats = Logger2.getInstance().mediaStats;
      // These fields go into the shared MediaStats object held by the logger.
      mediaStats.VideoEndReason = MediaStats.EndReason.END_OF_MEDIA.toString();
      mediaStats.VideoEndReasonDetail = "content_ended";
    }
    for (PlayerListener listener : owner.listeners) {
      listener.onEndOfMedia();
    }
    Logger2.getInstance().log(BasePlayer.TAG, EventConstants.LogLevel.VERBOSE, "onEndOfMedia() calling stopPlayback()");
    // Listeners hear onEndOfMedia before stopPlayback starts tearing the player down.
    owner.stopPlayback();
  }
}
