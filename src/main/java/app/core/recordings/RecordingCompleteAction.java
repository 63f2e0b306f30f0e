package app.core.recordings;

import rx.functions.Action0;

/**
 * Success path: hide the view's progress, run the optional extra action, then report success with the
 * position.
 */
public final class RecordingCompleteAction implements Action0 {
   public final Action0 action;
   public final ActionCallback listener;
   public final int position;
   public final RecordingActionHandler recordings;

   public RecordingCompleteAction(RecordingActionHandler recordings, Action0 action, ActionCallback listener, int position) {
      this.recordings = recordings;
      this.action = action;
      this.listener = listener;
      this.position = position;
   }

   @Override
   public final void call() {
      RecordingActionHandler handler = this.recordings;
      Action0 completeAction = this.action;
      ActionCallback callback = this.listener;
      int index = this.position;
      // The progress subscribeAction showed ends first (as on the error path), and the view stays for the
      // next step: the storage check after a usage refresh goes on to the series options.
      handler.view.hideLoading();
      if(completeAction != null) {
         completeAction.call();
      }

      if(callback != null) {
         callback.onActionComplete(true, index);
      }

   }
}
