/*
 * Runnable that calls onPaused on each listener registered with the player at the time it runs.
 */
package media.player;

import media.PlayerListener;

public final class NotifyPausedTask implements Runnable {
  public final BasePlayer owner;

  public NotifyPausedTask(BasePlayer owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    for (PlayerListener listener : owner.listeners) {
      listener.onPaused();
    }
  }
}
