package app.tvcontroller.alert;

/**
 * The state of emergency alerts that the TV controller reads: while an alert has force-tuned to
 * its channel (EAN with force tuner), keys are blocked until the previous state is restored.
 */
public final class EasAlerts {
    public static volatile boolean blocked;

    private EasAlerts() {
    }
}
