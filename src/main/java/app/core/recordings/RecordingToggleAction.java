/*
 * Chooses which options the view shows from a Boolean. True dismisses the view and then shows the
 * cancel options. False shows the no-quota message when the quota type is ZERO, and otherwise
 * shows the record options for the content.
 */
package app.core.recordings;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.QuotaType;
import com.symerex.client.connect.core.recording.RecordingManager;

import java.util.Objects;

public final class RecordingToggleAction implements rx.functions.Action1 {
   public final ActionCallback callback;
   public final ContentData contentData;
   public final RecordingActionHandler recordings;

   public RecordingToggleAction(RecordingActionHandler recordings, ActionCallback callback, ContentData contentData) {
      this.recordings = recordings;
      this.callback = callback;
      this.contentData = contentData;
   }

   @Override
   public final void call(Object value) {
      RecordingActionHandler handler = this.recordings;
      ActionCallback resultCallback = this.callback;
      ContentData content = this.contentData;
      // A null value throws NullPointerException at booleanValue, and a non-Boolean value throws
      // ClassCastException here.
      Boolean enabled = (Boolean)value;
      Objects.requireNonNull(handler);
      if(enabled.booleanValue()) {
         // The view is dismissed before the cancel options are requested; the other branches do
         // not dismiss it.
         handler.view.dismiss();
         handler.view.showCancelOptions(resultCallback);
      } else if(RecordingManager.INSTANCE.quotaType == QuotaType.ZERO) {
         handler.view.showNoQuotaMessage(resultCallback);
      } else {
         handler.view.showRecordOptions(content, resultCallback);
      }

   }
}
