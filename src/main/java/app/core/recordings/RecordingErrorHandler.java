/*
 * Error callback for a recording operation. It reports failure to the optional callback, then
 * hands the throwable to handleRecordingError together with a retry action. The retry reruns
 * executeAction with the content, Completable, actions, callback and count captured at
 * construction, so every retry repeats the same operation.
 */
package app.core.recordings;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.Objects;

public final class RecordingErrorHandler implements rx.functions.Action1 {
   public final rx.functions.Action1 action;
   public final ContentData contentData;
   public final rx.functions.Action0 errorAction;
   public final rx.Completable observable;
   public final ActionCallback listener;
   public final RecordingActionHandler recordings;
   public final int retryCount;

   public RecordingErrorHandler(RecordingActionHandler recordings, ActionCallback listener, int retryCount, ContentData contentData, rx.Completable observable, rx.functions.Action1 action, rx.functions.Action0 errorAction) {
      this.recordings = recordings;
      this.listener = listener;
      this.retryCount = retryCount;
      this.contentData = contentData;
      this.observable = observable;
      this.action = action;
      this.errorAction = errorAction;
   }

   @Override
   public final void call(Object value) {
      RecordingActionHandler handler = this.recordings;
      ActionCallback callback = this.listener;
      int count = this.retryCount;
      ContentData content = this.contentData;
      rx.Completable completable = this.observable;
      rx.functions.Action1 nextAction = this.action;
      rx.functions.Action0 completeAction = this.errorAction;
      Throwable error = (Throwable)value;
      // A null handler throws before the callback hears of the failure.
      Objects.requireNonNull(handler);
      if(callback != null) {
         // false marks failure, and the retryCount field goes where the success path passes the
         // item position.
         callback.onActionComplete(false, count);
      }

      // Retry runs the same recording operation again.
      handler.handleRecordingError(error, () -> handler.executeAction(content, completable, nextAction, completeAction, callback, count), null);
   }
}
