/*
 * Final subscriber of the location check. A PERMITTED status, or QUERY_SUCCESS while the checker
 * is in LOCATION_DETECTION mode, reports success to the pending callback. Any other status fails
 * the callback, shows a permission dialog, or shows a blocking error through the checker. Every
 * path, including onError, ends with unsubscribe.
 */
package app.location;

import android.app.Activity;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import app.ui.widget.LocationPermissionDialog;

import java.util.Objects;

public class LocationStatusSubscriber extends rx.SingleSubscriber<LocationChecker.LOCATION_PERMISSION_STATUS> {
    public final LocationChecker locationChecker;

    public LocationStatusSubscriber(LocationChecker locationChecker2) {
        this.locationChecker = locationChecker2;
    }

    @Override
    public void onSuccess(LocationChecker.LOCATION_PERMISSION_STATUS status) {
        Logger2.getInstance().log(LocationChecker.TAG, EventConstants.LogLevel.DEBUG, "LocationStatusSubscriber onCallback: {}", status.name());
        // The reference can yield null; the branches below fall back to the callback or to the
        // app's current activity.
        Activity activity = this.locationChecker.activityRef.get();
        // Example: LOCATION_DETECTION mode with QUERY_SUCCESS skips this block and succeeds. The
        // same status in any other mode enters the block and ends in showLocationError.
        if (status != LocationChecker.LOCATION_PERMISSION_STATUS.PERMITTED
                && (LocationChecker.LOCATION_MODE.LOCATION_DETECTION != this.locationChecker.locationMode
                || LocationChecker.LOCATION_PERMISSION_STATUS.QUERY_SUCCESS != status)) {
            // With no activity to show UI on, the failure goes to the callback. If there is no
            // callback either, handling falls through to the UI branches below.
            if (activity == null) {
                LocationChecker.LocationCallback locationCallback2 = this.locationChecker.pendingCallback;
                if (locationCallback2 != null) {
                    locationCallback2.onFailure(true);
                    unsubscribe();
                    return;
                }
            }
            // Only detection mode with location services off gets the settings dialog; every other
            // failing status gets the blocking alert.
            if (LocationChecker.LOCATION_MODE.LOCATION_DETECTION == this.locationChecker.locationMode
                    && LocationChecker.LOCATION_PERMISSION_STATUS.LOCATION_SERVICES_NOT_ENABLED == status) {
                Logger2.getInstance().log(LocationChecker.TAG, EventConstants.LogLevel.DEBUG, "LOCATION_SERVICES_NOT_ENABLED! Showing Permission Overlay");
                LocationChecker locationChecker2 = this.locationChecker;
                Objects.requireNonNull(locationChecker2);
                DialogButtonListener buttonListener = new DialogButtonListener(locationChecker2);
                // A missing or destroyed activity is replaced by the app's current activity before
                // the dialog is built and shown.
                if (activity == null || activity.isDestroyed()) {
                    activity = AppManager.getCurrentActivity();
                }
                // The dialog is stored on the checker in settingsStatusSubscription before it is
                // shown.
                locationChecker2.settingsStatusSubscription = new LocationPermissionDialog(activity, 1, buttonListener);
                locationChecker2.settingsStatusSubscription.show(activity);
                unsubscribe();
                return;
            }
            Logger2.getInstance().log(LocationChecker.TAG, EventConstants.LogLevel.DEBUG, "Show Blocking Alert");
            this.locationChecker.showLocationError(status);
            unsubscribe();
            return;
        }
        LocationChecker.LocationCallback locationCallback = this.locationChecker.pendingCallback;
        if (locationCallback != null) {
            locationCallback.onSuccess();
        }
        unsubscribe();
    }

    @Override
    public void onError(Throwable th) {
        // Errors never show UI; they only fail the pending callback, if one is set.
        Logger2.getInstance().log(LocationChecker.TAG, EventConstants.LogLevel.ERROR, "Location Status Subscriber received error: {}", th);
        LocationChecker.LocationCallback locationCallback = this.locationChecker.pendingCallback;
        if (locationCallback != null) {
            locationCallback.onFailure(true);
        }
        unsubscribe();
    }
}
