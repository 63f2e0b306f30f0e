/*
 * Runnable that calls onResumed on each listener registered with the player at the time it runs.
 */
package media.player;

import media.PlayerListener;

public final class NotifyResumedTask implements Runnable {
  public final BasePlayer owner;

  public NotifyResumedTask(BasePlayer owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    for (PlayerListener listener : owner.listeners) {
      listener.onResumed();
    }
  }
}
