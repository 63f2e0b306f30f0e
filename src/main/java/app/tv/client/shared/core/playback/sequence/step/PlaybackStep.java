package app.tv.client.shared.core.playback.sequence.step;

/**
 * One check a playback passes before it starts (login, parental control ...): the check itself,
 * and the prompt that may clear it when it fails.
 */
public interface PlaybackStep {
    /** Emits true when playback may go on without asking the user. */
    rx.Observable<Boolean> check();

    /** Asks the user; emits true when playback may go on. */
    rx.Observable<Boolean> prompt();

    int getStepId();

    /** A required step that fails stops the playback; another one is skipped. */
    boolean isRequired();
}
