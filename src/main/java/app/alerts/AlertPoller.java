package app.alerts;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

import h0.a0_2;
import h0.b0_2;
import h0.k0.a.b2;
import h0.k0.a.c2;
import h0.k0.a.s2;

import java.util.Objects;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;

/**
 * One polling step: fetches alerts for the region, retries, handles each alert and maps the
 * result.
 */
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
        // The tick value is only logged as the iteration count.
        Logger2.getInstance().log("EASAlertListener", EventConstants.LogLevel.VERBOSE, "poll iteration {}", l);
        Single alerts = easControllerBase.api.getAlerts(str);
        RegionAlertSource regionAlertSource = new RegionAlertSource(str);
        c2 mapped = new c2<>(alerts.onSubscribe, regionAlertSource);
        Single single = new Single<>(mapped);
        AlertRetryPolicy retryPolicy = new AlertRetryPolicy(easControllerBase);
        // The retry policy is plugged into both retry hooks of the built Single.
        Single.OnSubscribe onSubscribe = new b2<>(single, new a0_2(single, retryPolicy), new b0_2(single, retryPolicy));
        // Apply the global Single creation hook when one is installed
        Func1<Single.OnSubscribe, Single.OnSubscribe> hook = RxJavaHooks.onSingleCreate;
        Single.OnSubscribe hooked = hook != null ? hook.call(onSubscribe) : onSubscribe;
        // The error fallback sits after the handler, so handler failures are covered as well.
        return Observable.X(new s2<>(hooked)).n(new AlertHandler(easControllerBase, str)).m(AlertErrorFallback.INSTANCE).T().u(AlertMapper.INSTANCE);
    }
}
