/*
 * Passes a byte payload to the onData callback of each current listener; the same array reaches
 * every listener.
 */
package media.player;

import media.PlayerListener;

public final class NotifyDataTask implements Runnable {
  public final BasePlayer owner;

  public final byte[] data;

  public NotifyDataTask(BasePlayer owner, byte[] data) {
    this.owner = owner;
    this.data = data;
  }

  @Override
  public final void run() {
    for (PlayerListener listener : owner.listeners) {
      listener.onData(data);
    }
  }
}
