/*
 * Adapts the player to the progress tracker's position provider by forwarding each query to the
 * player's current position.
 */
package media.player;

import playback.progress.PlaybackProgressTracker;

public class PositionSupplier implements PlaybackProgressTracker.PositionProvider {
  public final BasePlayer playback;

  public PositionSupplier(BasePlayer playback) {
    this.playback = playback;
  }

  @Override
  public long getPosition() {
    return playback.getPosition();
  }
}
