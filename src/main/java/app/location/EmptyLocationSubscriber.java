/*
 * Supplies a Single source that succeeds at once with a null Location. It holds no state, so one
 * shared INSTANCE serves every caller.
 */
package app.location;

import android.location.Location;

import com.symerex.client.connect.core.location.LocationChecker;

public final class EmptyLocationSubscriber implements rx.Single.OnSubscribe<Location> {
    public static final EmptyLocationSubscriber INSTANCE = new EmptyLocationSubscriber();

    @Override
    public final void call(rx.SingleSubscriber<? super Location> singleSubscriber) {
        String tag = LocationChecker.TAG;
        // It emits null rather than an error, so every later step must accept a null Location.
        singleSubscriber.onSuccess(null);
    }
}
