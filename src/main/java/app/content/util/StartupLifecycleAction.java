/*
 * Runs for each startup event. It passes the presenter to AppLifecycle.onStartupEvent on
 * AppManager.lifecycle. The event is cast to String, so a non-String value throws, but the string
 * itself is not forwarded.
 */
package app.content.util;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.lifecycle.AppLifecycle;

import rx.functions.Action1;

import java.util.Objects;

public final class StartupLifecycleAction implements Action1 {
   public final AppConstants presenter;

   public StartupLifecycleAction(AppConstants presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void call(Object value) {
      AppConstants currentPresenter = this.presenter;
      String event = (String)value;
      Objects.requireNonNull(currentPresenter);
      AppLifecycle.onStartupEvent(AppManager.lifecycle, currentPresenter, null, 2);
   }
}
