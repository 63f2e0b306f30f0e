/*
 * Error callback for an Rx subscription owned by a SplashFragment: on any error it logs a fixed
 * verbose message and tells the fragment to clear its subscription, without inspecting the
 * throwable itself.
 */
package app.shell.screens;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import rx.functions.Action1;

import java.util.Objects;

public final class ActivityErrorHandler implements Action1 {
  public final SplashFragment owner;

  public ActivityErrorHandler(SplashFragment owner) {
    this.owner = owner;
  }

  @Override public final void call(Object obj) {
    SplashFragment owner = this.owner;
    Throwable e = (Throwable)obj;
    Objects.requireNonNull(owner);
    Logger2.getInstance().log(SplashFragment.TAG, EventConstants.LogLevel.VERBOSE, "this is an activity subscribing to on error()");
    owner.clearSubscription();
  }
}
