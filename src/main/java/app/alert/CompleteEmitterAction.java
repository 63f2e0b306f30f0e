package app.alert;

import rx.Emitter;

/**
 * The alert screen's listener: completing its emitter ends the alert's render step.
 */
public final class CompleteEmitterAction implements EasAlertFragment.AlertListener {
    public final Emitter<?> emitter;

    public CompleteEmitterAction(final Emitter<?> emitter) {
        this.emitter = emitter;
    }
}
