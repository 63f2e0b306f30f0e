package app.alerts;

import com.symerex.client.connect.core.eas.rest.Alert;
import com.symerex.client.connect.core.eas.rest.EAS;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import app.tvcontroller.StringUtils;

import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.Observable;

/**
 * Polls the EAS service for the active profile's region and hands each alert to the app's own
 * controller (TV or mobile), which shows it.
 */
public abstract class EasControllerBase {
    /** The poll period when the client config gives none. */
    public static final long DEFAULT_POLL_PERIOD_SECS = 60;

    public final EAS api;
    public final ClientConfig clientConfig;
    public final ProfileManager profileManager;
    /** Polls in a row that brought no alert; AlertRetryPolicy keeps it. */
    public int emptyPolls;

    public EasControllerBase(final EAS api, final ClientConfig clientConfig, final ProfileManager profileManager) {
        this.api = api;
        this.clientConfig = clientConfig;
        this.profileManager = profileManager;
    }

    /**
     * Polls the region at once and then every poll period, until unsubscribed; without a region
     * there is nothing to poll.
     */
    public Completable checkForAlerts() {
        final String regionId = profileManager.getActiveProfileRegion();
        if (StringUtils.isEmpty(regionId)) {
            return Completable.complete();
        }
        long period = clientConfig.getLong("eas_default_poll_period_secs");
        if (period <= 0) {
            period = DEFAULT_POLL_PERIOD_SECS;
        }
        final AlertPoller poller = new AlertPoller(this, regionId);
        return Observable.interval(0, period, TimeUnit.SECONDS)
                .concatMap(tick -> ((Completable) poller.call(tick)).toObservable())
                .toCompletable();
    }

    /** Shows the region's alert, as the app's controller does. */
    public Completable handleAlert(final Alert alert, final String regionId) {
        return processAlert(alert, regionId);
    }

    public abstract Completable processAlert(Alert alert, String fipsCode);
}
