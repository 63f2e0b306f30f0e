/*
 * Error callback for the startup sequence. It logs the throwable's message at ERROR under
 * AppConstants.TAG, then has the presenter unsubscribe from the startup sequence.
 */
package app.content.util;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

import rx.functions.Action1;

import java.util.Objects;

public final class StartupErrorAction implements Action1 {
   public final AppConstants presenter;

   public StartupErrorAction(AppConstants presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void call(Object value) {
      AppConstants currentPresenter = this.presenter;
      // A non-Throwable value throws ClassCastException here.
      Throwable error = (Throwable)value;
      // A null presenter throws here, before anything is logged.
      Objects.requireNonNull(currentPresenter);
      Logger2.getInstance().log(AppConstants.TAG, EventConstants.LogLevel.ERROR, "this is an activity subscribing to on error(), message {}", error.getMessage());
      currentPresenter.unSubscribeToStartupSequence();
   }
}
