/*
 * Turns a failed location settings check into a Boolean on the waiting Single. A resolvable
 * failure launches the system settings dialog from the current activity and registers a one-shot
 * local broadcast receiver. That receiver clears the checker's checking flag, emits true only for
 * RESULT_OK and unregisters itself. Any other failure, or a failure to launch the dialog, emits
 * false at once. The Single completes on the dialog path only if the dialog outcome is relayed as
 * a local broadcast with the action string used below.
 */
package app.location;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;

import com.google.android.gms.common.api.ResolvableApiException;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

import rx.SingleSubscriber;

/**
 * Handles failure cases where location services are not enabled during the location request
 */
public class LocationSettingsFailureHandler implements com.google.android.gms.tasks.OnFailureListener {
  /**
   * requester gives access to the checker, for its Context and checking flag. callback is the
   * subscriber of the Single created by LocationSettingsRequester.
   */
  public final LocationSettingsRequester requester;
  public final SingleSubscriber callback;

  public LocationSettingsFailureHandler(
      LocationSettingsRequester requester, SingleSubscriber callback) {
    this.requester = requester;
    this.callback = callback;
  }

  @Override
  public void onFailure(Exception e) {
    final Logger2 log = Logger2.getInstance();
    final EventConstants.LogLevel logLevel = EventConstants.LogLevel.DEBUG;

    log.log(
        LocationChecker.TAG,
        logLevel,
        "Location settings are not satisfied. Show the user a dialog to change location settings ");
    if (e instanceof ResolvableApiException) {
      ResolvableApiException apiException = (ResolvableApiException) e;
      try {
        /*
         * Create a BroadcastReceiver to catch the users response to the settings request.
         * We register this receiver for handling the settings changes for a single request
         * and unregister it during onReceive()
         */
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            Logger2.getInstance()
                .log(
                    LocationChecker.TAG,
                    EventConstants.LogLevel.DEBUG,
                    "Received Location Settings Updated Status Code.");

            // No longer checking the location settings.
            requester.checker.checking = false;

            // A missing intent or extra counts as RESULT_CANCELED, so only an explicit RESULT_OK
            // yields true.
            int status =
                intent != null
                    ? intent.getIntExtra(
                    "com.symerex.mobiconnect.LOCATION_SETTINGS_STATUS_UPDATE", Activity.RESULT_CANCELED)
                    : Activity.RESULT_CANCELED;

            callback.onSuccess(status == Activity.RESULT_OK);

            // Unregister this receiver
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(requester.checker.context).unregisterReceiver(this);
          }
        };

        // The receiver is registered only after the dialog launches. If launching throws, no
        // receiver is left registered.
        apiException.startResolutionForResult(AppManager.getCurrentActivity(), 30586);

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(requester.checker.context).registerReceiver(broadcastReceiver,
            new IntentFilter("com.symerex.mobiconnect.LOCATION_SETTINGS_STATUS_UPDATE"));

      } catch (IntentSender.SendIntentException intentException) {
        Logger2.getInstance().log(LocationChecker.TAG, logLevel,
            "PendingIntent unable to execute request.");
        // Only the receiver resets checker.checking. This path and the non-resolvable one emit
        // false and leave the flag as LocationSettingsRequester set it.
        callback.onSuccess(Boolean.FALSE);
      }
    } else {
      Logger2.getInstance().log(
          LocationChecker.TAG,
          logLevel,
          "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
      callback.onSuccess(Boolean.FALSE);
    }
  }
}
