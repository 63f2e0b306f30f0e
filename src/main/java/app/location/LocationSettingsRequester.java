/*
 * Starts an asynchronous check of whether the device's location settings allow a balanced-power
 * location request, as the body of a Single of Boolean. It marks the checker as checking, then
 * hands the subscriber to LocationSettingsSatisfiedListener on success. On failure it goes to
 * LocationSettingsFailureHandler, which may show a dialog and reply later.
 */
package app.location;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.symerex.client.connect.core.location.LocationChecker;

import rx.SingleSubscriber;

/**
 * Executes the location settings request to see if location services are enabled
 */
public class LocationSettingsRequester implements rx.Single.OnSubscribe {
  public final LocationChecker checker;

  public LocationSettingsRequester(LocationChecker checker) {
    this.checker = checker;
  }

  @Override
  public void call(Object o) {
    final SingleSubscriber callback = (SingleSubscriber) o;

    // Have started checking the location settings.
    checker.checking = true;

    // The request describes a single update at balanced accuracy. Only its settings are checked
    // here, and no update is requested.
    LocationRequest locationRequest =
        new LocationRequest()
            .setNumUpdates(1)
            .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

    LocationSettingsRequest locationSettingsRequest =
        new LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .setAlwaysShow(true)
            .build();

    LocationServices.getSettingsClient(checker.context)
        .checkLocationSettings(locationSettingsRequest)
        .addOnSuccessListener(new LocationSettingsSatisfiedListener(callback))
        .addOnFailureListener(new LocationSettingsFailureHandler(this, callback));
  }
}
