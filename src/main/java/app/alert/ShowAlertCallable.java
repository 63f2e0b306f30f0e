package app.alert;

import com.symerex.client.connect.core.eas.rest.Alert;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import app.tvcontroller.StringUtils;

import h0.j0.e_2;
import h0.k0.a.p2;

import rx.schedulers.Schedulers;

/**
 * Checks whether the alert has already been shown and, if not, downloads and shows it.
 * Completes right away when the alert was already shown.
 */
public final class ShowAlertCallable implements e_2 {
    public final Player2 owner;
    public final Alert alert;

    public ShowAlertCallable(Player2 owner, Alert alert) {
        this.owner = owner;
        this.alert = alert;
    }

    @Override public final Object call() {
        h0.i result;
        final Player2 owner = this.owner;
        final Alert alert = this.alert;
        // Alerts whose id equals the last stored id are skipped.
        final String showAlertID = owner.preferenceStore.prefs.getString("last_eas_alert_id", "");
        if (!showAlertID.equals(alert.alert_id)) {
            final StoreAlertIdAction completedAction = new StoreAlertIdAction(owner, alert);
            // StoreAlertIdAction runs first, so the id is stored before the download.
            // AlertErrorFunc clears it again on failure.
            h0.i success = h0.i.f(new h0.r(completedAction));

            final h0.y_2 audioSingle;
            if (StringUtils.isEmpty(alert.audio_url)) {
                // A missing audio URL fails the audio step, and the error ends in AlertErrorFunc.
                audioSingle = h0.y_2.e(new Exception("No audio_url in alert"));
            } else {
                final WavDownloader downloader = new WavDownloader(owner.cacheHost);
                h0.y_2 downloadSingle = h0.y_2.h(new AlertUrlCallable(owner, alert))
                        .f(new DownloadAlertFunc(owner, downloader));
                DownloadResultFunc resultFunc = DownloadResultFunc.INSTANCE;
                audioSingle = new h0.y_2<>(new p2<>(downloadSingle, resultFunc))
                        .i(new AlertMediaFunc(alert));
            }

            // The chain is given Schedulers.io(). Errors anywhere in it are handled by
            // AlertErrorFunc, which completes instead of failing.
            result = success.b(audioSingle)
                    .p(Schedulers.io())
                    .j(h0.i0.b.a.a())
                    .g(new AlertRenderFunc(owner))
                    .u(new AlertErrorFunc(owner));
        } else {
            Logger2.getInstance().log("TVEASAlertListener", EventConstants.LogLevel.DEBUG,
                    "not showing alert id {}, already showed this alert", alert.alert_id);
            result = h0.i.c();
        }
        return result;
    }
}
