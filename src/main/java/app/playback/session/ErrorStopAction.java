package app.playback.session;

/**
 * Once the failed player is released, the session publishes the error and stops.
 */
public final class ErrorStopAction implements rx.functions.Action0 {
    public final MediaSessionController session;
    public final Throwable error;

    public ErrorStopAction(MediaSessionController session, Throwable error) {
        this.session = session;
        this.error = error;
    }

    @Override
    public void call() {
        session.player = null;
        session.stateManager.onError(error);
    }
}
