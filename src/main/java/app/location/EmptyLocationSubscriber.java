package app.location;

import android.location.Location;

import com.symerex.client.connect.core.location.LocationChecker;

/**
 * Source that emits a null location immediately, for callers that skip the location lookup.
 */
public final class EmptyLocationSubscriber implements h0.y_2.g<Location> {
    public static final EmptyLocationSubscriber INSTANCE = new EmptyLocationSubscriber();

    @Override
    public final void call(h0.f0_2<? super Location> singleSubscriber) {
        String tag = LocationChecker.TAG;
        singleSubscriber.onSuccess(null);
    }
}
