package app.alert;

import java.io.File;

/**
 * What the alert screen shows: the alert's text and its downloaded WAV file (null when none).
 */
public class AlertMedia {
    public final String message;
    public final File file;

    public AlertMedia(final String message, final File file) {
        this.message = message;
        this.file = file;
    }
}
