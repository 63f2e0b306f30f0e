/*
 * Wraps the LocationManager's cached last fix for the checker's provider in a Single. A null fix
 * is emitted as is, and nothing is emitted once the subscriber has unsubscribed.
 */
package app.location;

import android.location.Location;

import com.symerex.client.connect.core.location.LocationChecker;

import rx.SingleSubscriber;

public final class LastKnownLocationFetcher implements rx.Single.OnSubscribe {
  public final LocationChecker checker;

  public LastKnownLocationFetcher(LocationChecker checker) {
    this.checker = checker;
  }

  @Override public final void call(Object o) {
    SingleSubscriber subscriber = (SingleSubscriber) o;
    Location lastKnownLocation = checker.locationManager.getLastKnownLocation(checker.provider);
    if (!subscriber.isUnsubscribed()) {
      subscriber.onSuccess(lastKnownLocation);
    }
  }
}
