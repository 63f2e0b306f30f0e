package app.alert;

import com.symerex.client.connect.core.eas.rest.Alert;

import java.io.File;

import rx.functions.Func1;

/**
 * Pairs the alert's text with its downloaded WAV file.
 */
public final class AlertMediaFunc implements Func1<File, AlertMedia> {
    public final Alert alert;

    public AlertMediaFunc(final Alert alert) {
        this.alert = alert;
    }

    @Override
    public AlertMedia call(final File file) {
        return new AlertMedia(alert.message, file);
    }
}
