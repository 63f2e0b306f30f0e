/*
 * Ends one recents API call. Either outcome logs under RecentsState.TAG, unsubscribes, lowers
 * RecentsState.pendingCount by one and calls RecentsState.notifyDone, so code watching
 * RecentsState learns that the call finished.
 */
package app.content.util;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import app.text.CollectionUtils;

import rx.SingleSubscriber;

public final class RecentsSubscriber extends SingleSubscriber {
   @Override
   public void onError(Throwable error) {
      Logger2.getInstance().log(RecentsState.TAG, EventConstants.LogLevel.ERROR, CollectionUtils.appendThrowableMessage(error, CollectionUtils.newBuilderWith("Error while using recents API: ")));
      this.unsubscribe();
      // The count drops on failure just as on success, so a failed call does not leave
      // pendingCount raised.
      RecentsState.pendingCount = RecentsState.pendingCount - 1;
      RecentsState.notifyDone();
   }

   @Override
   public void onSuccess(Object result) {
      // The result is cast to Boolean and then not used, so a non-Boolean result throws
      // ClassCastException before anything is logged or the count changes.
      Boolean success = (Boolean)result;
      Logger2.getInstance().log(RecentsState.TAG, EventConstants.LogLevel.DEBUG, "Recents API call - Success");
      this.unsubscribe();
      RecentsState.pendingCount = RecentsState.pendingCount - 1;
      RecentsState.notifyDone();
   }
}
