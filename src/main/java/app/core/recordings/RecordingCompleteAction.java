package app.core.recordings;

import rx.functions.Action0;

/**
 * Success path: release the view, run the optional extra action, then report success with the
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
      // Release happens first, so the view is freed even if a later callback throws.
      handler.view.release();
      if(completeAction != null) {
         completeAction.call();
      }

      if(callback != null) {
         callback.onActionComplete(true, index);
      }

   }
}
