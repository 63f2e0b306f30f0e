/*
 * Logs a failure to load related movies at error level under the presenter's tag, and does nothing
 * else, so the screen is left as it was. It holds no state, so one shared INSTANCE serves every
 * caller.
 */
package app.details.movie;

import app.core.logging.Logger2;
import app.text.CollectionUtils;
import com.symerex.client.connect.core.log.event.EventConstants;
import rx.functions.Action1;

public final class RelatedErrorLogger implements Action1 {
  public static final RelatedErrorLogger INSTANCE = new RelatedErrorLogger();

  @Override
  public void call(Object object) {
    Throwable throwable = (Throwable) object;
    Logger2 logger = Logger2.getInstance();
    String message = CollectionUtils.stringPlusThrowable("Failed to Load Related Data with exception:", throwable);
    logger.log(MovieDetailsPresenter.TAG, EventConstants.LogLevel.ERROR, message, new Object[0]);
  }
}
