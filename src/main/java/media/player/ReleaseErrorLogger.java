/*
 * Stateless Rx callback, shared through INSTANCE, that logs a failure to release the stream
 * manager at error level.
 */
package media.player;

import app.core.logging.Logger2;

import com.symerex.client.connect.core.log.event.EventConstants;

public final class ReleaseErrorLogger implements rx.functions.Action1 {
  public static final ReleaseErrorLogger INSTANCE = new ReleaseErrorLogger();

  @Override
  public final void call(Object o) {
      // The argument is cast to Throwable before it is logged.
      Throwable throwable = (Throwable) o;
      Logger2.getInstance().log(BasePlayer.TAG, EventConstants.LogLevel.ERROR, "error releasing stream manager: " + throwable);
    }
}
