package app.client.shared.android.tv.alert;

/**
 * Switches of the TV alerts. While ENABLED is set, the out-of-home alert is in force whatever the
 * location says: an in-home status change stops playback (see OutOfHomeCheckAction).
 */
public final class AlertFlags {
    public static volatile boolean ENABLED;

    private AlertFlags() {
    }
}
