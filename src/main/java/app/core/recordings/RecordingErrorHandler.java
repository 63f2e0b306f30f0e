package app.core.recordings;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.Objects;

/**
 * Handles a failed recording operation. It reports failure to the listener, then offers a retry.
 */
public final class RecordingErrorHandler implements h0.j0.b {
   public final h0.j0.b action;
   public final ContentData contentData;
   public final h0.j0.a errorAction;
   public final h0.i observable;
   public final ActionCallback listener;
   public final RecordingActionHandler recordings;
   public final int retryCount;

   public RecordingErrorHandler(RecordingActionHandler recordings, ActionCallback listener, int retryCount, ContentData contentData, h0.i observable, h0.j0.b action, h0.j0.a errorAction) {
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
      h0.i completable = this.observable;
      h0.j0.b nextAction = this.action;
      h0.j0.a completeAction = this.errorAction;
      Throwable error = (Throwable)value;
      Objects.requireNonNull(handler);
      if(callback != null) {
         // The failure is reported before the error handling runs, with the same count passed
         // along.
         callback.onResult(false, count);
      }

      // Retry runs the same recording operation again.
      handler.handleRecordingError(error, () -> handler.executeAction(content, completable, nextAction, completeAction, callback, count), null);
   }
}
