/*
 * Completion action for the startup sequence. It tells the startup listener the sequence is done,
 * then has the presenter unsubscribe.
 */
package app.content.util;

import rx.functions.Action0;

import java.util.Objects;

public final class UnsubscribeAction implements Action0 {
   public final AppConstants presenter;
   public final StartupListener startupTask;

   public UnsubscribeAction(AppConstants presenter, StartupListener startupTask) {
      this.presenter = presenter;
      this.startupTask = startupTask;
   }

   @Override
   public final void call() {
      AppConstants currentPresenter = this.presenter;
      StartupListener task = this.startupTask;
      Objects.requireNonNull(currentPresenter);
      // The listener hears of completion before the unsubscribe, and a null startupTask throws
      // only after the presenter check has passed.
      task.onStartupSequenceDone();
      currentPresenter.unSubscribeToStartupSequence();
   }
}
