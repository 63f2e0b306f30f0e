/*
 * Each selected duration becomes a Completable from RecordingManager, which is handed to
 * executeAction with a view action to run on success and the caller's callback. The series path
 * throws IllegalStateException at once when no rule exists. The single path turns missing program
 * and recording data into an errored Completable, so that failure arrives through executeAction
 * instead of being thrown here.
 */
package app.core.recordings;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;

import kotlin.jvm.internal.Intrinsics;

import rx.Completable;

import java.util.Objects;

import app.text.CollectionUtils;

/**
 * Applies a new post-roll duration. A series recorded as a series has its rule updated; otherwise the
 * single program or recording is updated.
 */
public final class RecordingDurationUpdater implements DurationListener {
   public final ContentData contentData;
   public final RecordingActionHandler recordings;
   public final ActionCallback listener;

   public RecordingDurationUpdater(RecordingActionHandler recordings, ContentData contentData, ActionCallback listener) {
      this.recordings = recordings;
      this.contentData = contentData;
      this.listener = listener;
   }

   @Override
   public final void onDurationSelected(int duration) {
      RecordingActionHandler handler = this.recordings;
      ContentData content = this.contentData;
      ActionCallback callback = this.listener;
      int postRoll = duration;
      // A null handler throws before any lookup or update is made.
      Objects.requireNonNull(handler);
      // The series id is read from imageUrl; a series recorded as a series has its rule updated,
      // as setPostRoll read the extra time from it.
      if(RecordingUtils.INSTANCE.hasSeriesRecording(content.imageUrl, null)) {
         String seriesId = content.imageUrl;
         RecordingManager manager = RecordingManager.INSTANCE;
         // The rule is looked up by the same imageUrl value that hasSeriesRecording checked.
         SeriesRecordingRule rule = manager.findSeriesRecording(seriesId);
         if(rule == null) {
            IllegalStateException error = new IllegalStateException(CollectionUtils.stringPlusObject("No Existing Series Recording for series: ", seriesId));
            throw error;
         }

         // setPostRoll changes the rule before the update Completable is built, so the change is
         // made whether or not the update later succeeds.
         rule.setPostRoll(postRoll);
         Completable completable = manager.updateSeriesRecording(content.getLocalizedName(), rule);
         RecordingOptionsView view = handler.view;
         Objects.requireNonNull(view);
         Intrinsics.checkNotNullParameter(content, "contentData");
         // The series path passes SeriesUpdateAction, which also gets the content, while the
         // single path below passes UpdateAction with the view and duration only.
         handler.executeAction(content, completable, null, new SeriesUpdateAction(view, postRoll, content), callback, 7);
      } else {
         RecordingManager manager = RecordingManager.INSTANCE;
         // The manager takes the duration as decimal text, so 15 becomes "15".
         String postRollText = String.valueOf(postRoll);
         Intrinsics.checkNotNullParameter(content, "contentData");
         Intrinsics.checkNotNullParameter(postRollText, "postRollDuration");
         ProgramData programData = content.programData;
         Completable completable;
         // When both are set, programData wins and the recording is not used.
         if(programData != null) {
            Intrinsics.checkNotNullExpressionValue(programData, "contentData.programData");
            completable = manager.updateProgramRecording(programData, postRollText, "update", true);
         } else {
            Recording recording = content.recording;
            if(recording != null) {
               Intrinsics.checkNotNullExpressionValue(recording, "contentData.recordingData");
               completable = manager.updateRecording(recording, postRollText, "update");
            } else {
               IllegalArgumentException error = new IllegalArgumentException("Can not perform Update Recording Operation");
               // The error is deferred into the Completable, so executeAction still runs and its
               // subscriber receives the IllegalArgumentException.
               completable = Completable.error(error);
               Intrinsics.checkNotNullExpressionValue(completable, "Completable.error(Illega\u2026te Recording Operation\"))");
            }
         }

         RecordingOptionsView view = handler.view;
         Objects.requireNonNull(view);
         handler.executeAction(content, completable, null, new UpdateAction(view, postRoll), callback, 3);
      }

   }
}
