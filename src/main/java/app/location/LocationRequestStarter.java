/*
 * Starts a one-shot location request for a Single subscriber. It caches the LocationManager on the
 * checker and registers a SingleLocationListener that holds the subscriber. It also arms a
 * 25-second expiry timer whose LocationExpiryTimerListener acts on the checker when it fires.
 * Without a LocationManager it emits a null Location instead.
 */
package app.location;

import android.location.Location;
import android.location.LocationManager;

import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

public final class LocationRequestStarter implements rx.Single.OnSubscribe<Location> {
    public final LocationChecker locationChecker;

    public LocationRequestStarter(LocationChecker locationChecker) {
        this.locationChecker = locationChecker;
    }

    @Override
    public final void call(rx.SingleSubscriber<? super Location> singleSubscriber) {
        LocationChecker locationChecker = this.locationChecker;
        EventConstants.LogLevel level = EventConstants.LogLevel.DEBUG;
        // The manager is looked up only when none is cached, then kept on the checker for later
        // calls.
        if (locationChecker.locationManager == null) {
            locationChecker.locationManager = (LocationManager) locationChecker.context.getSystemService("location");
        }
        SingleLocationListener locationListener = new SingleLocationListener(locationChecker, singleSubscriber);
        // The listener is stored on the checker even when no LocationManager is found below.
        locationChecker.locationListener = locationListener;
        LocationManager locationManager = locationChecker.locationManager;
        if (locationManager != null) {
            // Asks the checker's provider for updates at most every 1000 ms with a minimum
            // distance of 0, so any movement qualifies.
            locationManager.requestLocationUpdates(locationChecker.provider, 1000L, 0.0f, locationListener);
            Logger2.getInstance().log(LocationChecker.TAG, level, "Location Refresh Expiry Subscription set for 25 seconds!");
            rx.Subscription expirySubscription = locationChecker.expirySubscription;
            // Cancels the timer from an earlier request, so each checker has only one expiry
            // pending.
            if (expirySubscription != null) {
                expirySubscription.unsubscribe();
            }
            // Expire the location request after 25 seconds
            locationChecker.expirySubscription = rx.Observable.timer(25L, TimeUnit.SECONDS)
                    .doOnNext(new LocationExpiryTimerListener(locationChecker))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe();
        } else {
            Logger2.getInstance().log(LocationChecker.TAG, level, "requestLocationUpdates. LM is null!");
            // Skipped when the subscriber has already unsubscribed, so no value is delivered to
            // it.
            if (!singleSubscriber.isUnsubscribed()) {
                singleSubscriber.onSuccess(null);
            }
        }
    }
}
