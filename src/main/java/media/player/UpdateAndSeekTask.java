/*
 * Updates the logged content info from the player's session data, then switches the stream to the
 * given URL and position, then seeks to the same URL and position, in that order.
 */
package media.player;

import app.core.logging.Logger2;

public final class UpdateAndSeekTask implements Runnable {
  public final BasePlayer owner;

  public final String url;

  public final long position;

  public UpdateAndSeekTask(BasePlayer owner, String url, long position) {
    this.owner = owner;
    this.url = url;
    this.position = position;
  }

  @Override
  public final void run() {
    Logger2.getInstance().contentInfo.update(owner.sessionInfo, owner.sessionAttributes);
    owner.updateStream(url, position);
    owner.seekStream(url, position);
  }
}
