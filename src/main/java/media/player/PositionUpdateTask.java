/*
 * Passes a position and a duration, both captured at construction, to every listener's onBuffering
 * callback. Listeners therefore get the values from when the task was posted, not from when it
 * runs.
 */
package media.player;

import media.PlayerListener;

public final class PositionUpdateTask implements Runnable {
  public final BasePlayer owner;

  public final long position;

  public final long duration;

  public PositionUpdateTask(BasePlayer owner, long position, long duration) {
    this.owner = owner;
    this.position = position;
    this.duration = duration;
  }

  @Override
  public final void run() {
    for (PlayerListener listener : owner.listeners) {
      listener.onBuffering(position, duration);
    }
  }
}
