/*
 * Builds the Completable that shows one alert at most once. It reads the last shown alert id from
 * preferences, and on a match it logs and completes. Otherwise it chains storing the new id,
 * resolving the audio URL, downloading the file, mapping it to AlertMedia and rendering on the
 * main thread, and it routes any error to AlertErrorFunc.
 */
package app.alert;

import com.symerex.client.connect.core.eas.rest.Alert;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import app.tvcontroller.StringUtils;

import rx.functions.Func0;

import rx.schedulers.Schedulers;

/**
 * Checks whether the alert has already been shown and, if not, downloads and shows it.
 * Completes right away when the alert was already shown.
 */
public final class ShowAlertCallable implements Func0 {
    public final Player2 owner;
    public final Alert alert;

    public ShowAlertCallable(Player2 owner, Alert alert) {
        this.owner = owner;
        this.alert = alert;
    }

    @Override public final Object call() {
        rx.Completable result;
        final Player2 owner = this.owner;
        final Alert alert = this.alert;
        // The id is read each time call runs. For example, a stored id A1 and an alert_id of A1
        // take the else branch and complete without downloading.
        final String showAlertID = owner.preferenceStore.preferences.getString("last_eas_alert_id", "");
        if (!showAlertID.equals(alert.alert_id)) {
            final StoreAlertIdAction completedAction = new StoreAlertIdAction(owner, alert);
            rx.Completable success = rx.Completable.fromAction(completedAction);

            final rx.Single audioSingle;
            if (StringUtils.isEmpty(alert.audio_url)) {
                // With no audio_url the store action still runs first through andThen, and then
                // the chain fails; AlertErrorFunc logs the error and blanks the stored id again.
                audioSingle = rx.Single.error(new Exception("No audio_url in alert"));
            } else {
                final WavDownloader downloader = new WavDownloader(owner.cacheHost);
                rx.Single downloadSingle = rx.Single.fromCallable(new AlertUrlCallable(owner, alert))
                        .flatMap(new DownloadAlertFunc(owner, downloader));
                DownloadResultFunc resultFunc = DownloadResultFunc.INSTANCE;
                audioSingle = downloadSingle.map(resultFunc)
                        .map(new AlertMediaFunc(alert));
            }

            // subscribeOn(io) runs the id store and the URL step off the subscribing thread, and
            // observeOn moves rendering to the main thread, where the fragment is pushed.
            // onErrorResumeNext catches errors from every earlier step, rendering included.
            result = success.andThen(audioSingle)
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .flatMapCompletable(new AlertRenderFunc(owner))
                    .onErrorResumeNext(new AlertErrorFunc(owner));
        } else {
            Logger2.getInstance().log("TVEASAlertListener", EventConstants.LogLevel.DEBUG,
                    "not showing alert id {}, already showed this alert", alert.alert_id);
            result = rx.Completable.complete();
        }
        return result;
    }
}
