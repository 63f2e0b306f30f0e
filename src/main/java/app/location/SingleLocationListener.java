/*
 * Bridges one LocationManager update into a Single. An onLocationChanged call that arrives while
 * the subscriber is still subscribed cancels the checker's pending location refresh and emits that
 * location. The status and provider callbacks do nothing, so a disabled provider does not end the
 * Single.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

import rx.SingleSubscriber;

/**
 * Contains the callback to instantiate following a location update request.
 */
public class SingleLocationListener implements LocationListener {
  public final LocationChecker checker;
  public final SingleSubscriber session;

  public SingleLocationListener(LocationChecker checker, SingleSubscriber session) {
    this.checker = checker;
    this.session = session;
  }

  @Override
  public void onLocationChanged(Location location) {
    Logger2.getInstance().log(LocationChecker.TAG, EventConstants.LogLevel.DEBUG,
        "onLocationChanged called");

    if (!session.isUnsubscribed()) {
      // Cancelling first means the refresh timer has already stopped by the time subscribers
      // receive the location.
      checker.cancelLocationRefresh();
      session.onSuccess(location);
    }
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
  }

  @Override
  public void onProviderEnabled(String s) {
  }

  @Override
  public void onProviderDisabled(String s) {
  }
}
