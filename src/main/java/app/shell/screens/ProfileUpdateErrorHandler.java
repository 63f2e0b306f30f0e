/*
 * Error callback for a server profile update after a locally set EULA acceptance; only
 * MobiErrorException failures are logged with the server's error message, and every other
 * throwable is silently ignored.
 */
package app.shell.screens;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.rest.MobiErrorException;

import app.core.logging.Logger2;
import rx.functions.Action1;

public final class ProfileUpdateErrorHandler implements Action1 {
  public static final ProfileUpdateErrorHandler INSTANCE = new ProfileUpdateErrorHandler();

  @Override public final void call(Object obj) {
    Throwable err = (Throwable)obj;
    if (err instanceof MobiErrorException) {
      Logger2.getInstance().log("MessageWarden", EventConstants.LogLevel.WARN, "ERROR: we locally set eula acceptance to true, but when we updated the profile on the server, we encountered an error. response: " + ((MobiErrorException)err).getErrorMessage());
    }
  }
}
