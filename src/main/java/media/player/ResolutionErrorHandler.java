/*
 * Turns a resolve code from content resolution into what the user sees. Depending on the code,
 * that is a toast, an alert carrying a MED error code, a purchase prompt, or a hand-off to the
 * subclass's playContent. Subclasses supply the context and the way content is played. Code 7
 * offers to delete a blacked-out recording. Its button and dismiss listeners both call
 * deleteRecording, which runs the recording delete with results on the main thread and skips a new
 * request while deleteSubscription is still active.
 */
package media.player;

import android.content.Context;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.ui.ToastHelper;

import app.alert2.AlertBuilder;
import app.alert2.InfoAlert;
import app.core.logging.Logger2;
import app.dictionary.StringDictionary;
import app.di.AppComponent2;
import app.error.codes.ErrorCodeBuilder;
import app.error.ui.ErrorAlert;
import app.flags.overrides.PrefOverrides;
import app.guide.ui.ContentErrorHelper;

public abstract class ResolutionErrorHandler {
  /**
   * Tag used only for logging unrecognized resolve codes.
   */
  public static final String TAG = "h0";

  public abstract Context getContext();

  public abstract void playContent(final ContentData contentData);

  /**
   * Subscription for the most recent delete. It is null until the first delete and stays set
   * afterwards, so the guard must also check isUnsubscribed.
   */
  public rx.Subscription deleteSubscription;

  public void showResolutionError(
      Context context, int resolveCode, final ContentData contentData) {

    final ToastHelper.Duration duration = ToastHelper.Duration.LONG;

    // Codes 1 through 9 each have their own branch; any other code is only logged at debug level.
    switch (resolveCode) {
      case 1:
        ToastHelper.show(context, StringDictionary.getInstance().getText(R.string.play_action_not_playable), duration, false);
        break;

      case 2:
        Logger2.getInstance().log("PLAYBACKSEQUENCE", EventConstants.LogLevel.VERBOSE, "Play options overlay");
        // Code 2 reports no error; it passes the content to the subclass to play.
        playContent(contentData);
        break;

      case 3:
        Logger2.getInstance().log("NET003DEBUG", EventConstants.LogLevel.DEBUG, "onResolutionError, PROGRAM_NO_LONGER_AIRING");
        showProgramNoLongerAiring();
        break;

      case 4:
        Logger2.getInstance().log("PLAYBACKSEQUENCE", EventConstants.LogLevel.VERBOSE, "Asset not available");

        ToastHelper.show(context, StringDictionary.getInstance().getText(R.string.asset_not_available), duration, false);
        break;

      case 5:
        Logger2.getInstance().log("NET003DEBUG", EventConstants.LogLevel.DEBUG, "onResolutionError, INVALID_RECORDING");

        Logger2.getInstance().log("NET003DEBUG", EventConstants.LogLevel.DEBUG, "Showing invalid recording alert");

        ErrorAlert.ErrorDialogBuilder recordingInvalidDialog = new ErrorAlert.ErrorDialogBuilder("Invalid Recording");
        recordingInvalidDialog.messageId = R.string.server_not_available_message;
        ErrorCodeBuilder recordingErrorCode = new ErrorCodeBuilder("MED");
        // Each alert carries its own MED sub-code: 29 for no longer airing, 32 for an invalid
        // recording, 33 for blackout, 34 for deleting a blacked-out recording, 35 for disaster
        // recovery.
        recordingErrorCode.setSubCode(32);
        recordingInvalidDialog.setCodeFrom(recordingErrorCode);
        recordingInvalidDialog.useOkButton();
        recordingInvalidDialog.showDialog();
        break;

      case 6:
        AlertBuilder blackoutAlert = new InfoAlert.Builder();
        blackoutAlert.titleId = R.string.alert_blackout_title;
        blackoutAlert.messageId = R.string.alert_blackout_message;
        ErrorCodeBuilder blackoutErrorCode = new ErrorCodeBuilder("MED");
        blackoutErrorCode.setSubCode(33);
        blackoutAlert.setCodeFrom(blackoutErrorCode);
        blackoutAlert.positiveButtonTextId = R.string.ok;
        blackoutAlert.cancelable = true;
        blackoutAlert.showDialog();
        break;

      case 7:
        Logger2.getInstance().log("PLAYBACKSEQUENCE", EventConstants.LogLevel.VERBOSE, "Delete recording overlay for blackout content");
        // Immediate location check before offering the delete option.
        ((AppComponent2.ApiComponent) AppManager.dependencies).getIpLocationManager();
        PrefOverrides.LocationOverrides.isDynamicLocationCheckEnabled();

        InfoAlert.Builder blackoutAlertDialog = new InfoAlert.Builder();
        blackoutAlertDialog.titleId = R.string.recording_not_available;
        blackoutAlertDialog.messageId = R.string.recording_not_available_text;
        ErrorCodeBuilder deleteErrorCode = new ErrorCodeBuilder("MED");
        deleteErrorCode.setSubCode(34);
        blackoutAlertDialog.setCodeFrom(deleteErrorCode);
        // Only the first button gets a label here, the delete text; the other two are passed -1.
        blackoutAlertDialog.setButtonTexts(R.string.recording_not_available_delete_button, -1, -1);
        // Because the alert is cancelable, the user can cancel it, and cancelling dismisses the
        // dialog, which also starts a delete through the dismiss listener.
        blackoutAlertDialog.cancelable = true;
        // Pressing the button with identifier -1 starts a delete, and the dismissal that follows
        // starts another. The second one is dropped only if the first is still running; otherwise
        // the delete runs twice.
        blackoutAlertDialog.buttonListener = new DialogButtonListener(this, contentData);
        blackoutAlertDialog.dismissListener = new BlackoutDismissListener(this, false, contentData);
        blackoutAlertDialog.showDialog();
        break;

      case 8:
        Logger2.getInstance().log("PLAYBACKSEQUENCE", EventConstants.LogLevel.VERBOSE, "Disaster recovery is active");

        AlertBuilder disasterAlertBuilder = new InfoAlert.Builder();
        disasterAlertBuilder.messageId = R.string.disaster_recovery_play;
        ErrorCodeBuilder disasterErrorCode = new ErrorCodeBuilder("MED");
        disasterErrorCode.setSubCode(35);
        disasterAlertBuilder.setCodeFrom(disasterErrorCode);
        disasterAlertBuilder.cancelable = true;
        disasterAlertBuilder.showDialog();
        break;

      case 9:
        ContentErrorHelper.showPurchaseAlert(contentData, context, null);
        break;

      // Unknown codes show nothing to the user; they are only logged with the code appended.
      default:
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG,
            "onResolutionError::" + resolveCode);
    }
  }

  public void showProgramNoLongerAiring() {
    Logger2.getInstance().log("NET003DEBUG", EventConstants.LogLevel.DEBUG, "Showing program no longer airing alert");
    AlertBuilder programAlert = new InfoAlert.Builder();
    programAlert.titleId = R.string.program_not_airing_alert_tile;
    ErrorCodeBuilder programErrorCode = new ErrorCodeBuilder("MED");
    programErrorCode.setSubCode(29);
    programAlert.setCodeFrom(programErrorCode);
    programAlert.positiveButtonTextId = R.string.playback_options_alert_ok_btn;
    programAlert.cancelable = true;
    // The OK button is handled by a single shared listener instance, not one per alert.
    programAlert.buttonListener = RecordingDialogListener.INSTANCE;
    programAlert.showDialog();
  }

  public final void deleteRecording(final ContentData contentData) {

    // A delete request is still running.
    if (deleteSubscription != null && !deleteSubscription.isUnsubscribed()) {
      return;
    }
    // Results are observed on the Android main thread, so the success toast and broadcast run on
    // the UI thread. The new subscription replaces the finished one in the field.
    deleteSubscription = RecordingManager.INSTANCE.deleteRecording(contentData)
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new RecordingDeletedAction(this),
          DeleteRecordingFailureHandler.INSTANCE);
  }
}
