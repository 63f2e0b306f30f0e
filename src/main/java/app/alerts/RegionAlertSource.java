package app.alerts;

import com.symerex.client.connect.core.eas.rest.Alert;

import rx.functions.Func1;

/**
 * A failed poll of a region gives no alert (null), which AlertHandler logs and skips.
 */
public final class RegionAlertSource implements Func1<Throwable, Alert> {
    public final String regionId;

    public RegionAlertSource(final String regionId) {
        this.regionId = regionId;
    }

    @Override
    public Alert call(final Throwable throwable) {
        return null;
    }
}
