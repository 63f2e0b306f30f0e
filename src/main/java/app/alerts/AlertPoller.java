/*
 * Turns each poll tick, a Long iteration count, into one alert request for the region fixed at
 * construction, and returns it as a Completable. The API result goes through RegionAlertSource on
 * error, then AlertRetryPolicy on every notification, then AlertHandler for the alert.
 * AlertErrorFallback and AlertMapper then act as error handlers.
 */
package app.alerts;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;


import java.util.Objects;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;

public final class AlertPoller implements Func1 {
    public final EasControllerBase controller;
    public final String regionId;

    public AlertPoller(EasControllerBase easControllerBase, String str) {
        this.controller = easControllerBase;
        this.regionId = str;
    }

    @Override
    public final Object call(Object obj) {
        EasControllerBase easControllerBase = this.controller;
        String str = this.regionId;
        Long l = (Long) obj;
        Objects.requireNonNull(easControllerBase);
        Logger2.getInstance().log("EASAlertListener", EventConstants.LogLevel.VERBOSE, "poll iteration {}", l);
        Single alerts = easControllerBase.api.getAlerts(str);
        RegionAlertSource regionAlertSource = new RegionAlertSource(str);
        // onErrorReturn swaps a failed request for a value from RegionAlertSource instead of
        // ending in error.
        Single mapped = alerts.onErrorReturn(regionAlertSource);
        Single single = mapped;
        AlertRetryPolicy retryPolicy = new AlertRetryPolicy(easControllerBase);
        Single onSubscribe = single.doOnEach(retryPolicy);
        return onSubscribe.toObservable().doOnNext(new AlertHandler(easControllerBase, str)).onErrorResumeNext(AlertErrorFallback.INSTANCE).toCompletable().onErrorResumeNext(AlertMapper.INSTANCE);
    }
}
