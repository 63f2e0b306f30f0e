/*
 * Success callback for a Play services location-settings check. It logs that all settings are
 * satisfied and completes the wrapped Boolean Single subscriber with true. Only the success
 * outcome passes through this class.
 */
package app.location;

import com.google.android.gms.location.LocationSettingsResponse;
import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

public final class LocationSettingsSatisfiedListener implements com.google.android.gms.tasks.OnSuccessListener<LocationSettingsResponse> {
    public final rx.SingleSubscriber<? super Boolean> subscriber;

    public LocationSettingsSatisfiedListener(rx.SingleSubscriber<? super Boolean> singleSubscriber) {
        this.subscriber = singleSubscriber;
    }

    @Override
    public final void onSuccess(LocationSettingsResponse response) {
        rx.SingleSubscriber<? super Boolean> singleSubscriber = this.subscriber;
        Logger2.getInstance().log(LocationChecker.TAG, EventConstants.LogLevel.DEBUG, "All location settings are satisfied", new Object[0]);
        singleSubscriber.onSuccess(true);
    }
}
