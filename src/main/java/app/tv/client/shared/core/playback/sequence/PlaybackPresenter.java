package app.tv.client.shared.core.playback.sequence;

import java.util.List;

import app.tv.client.shared.core.playback.sequence.step.PlaybackStep;

/**
 * Runs a playback's steps in order: each is checked, a failed check prompts the user, and the
 * playback may start only when every required step passes.
 */
public class PlaybackPresenter {
    public static final String TAG = "PlaybackPresenter";

    public final List<PlaybackStep> steps;

    public PlaybackPresenter(List<PlaybackStep> steps) {
        this.steps = steps;
    }

    /** Emits true when the playback may start. */
    public rx.Observable<Boolean> run() {
        rx.Observable<Boolean> result = rx.Observable.just(Boolean.TRUE);
        for (final PlaybackStep step : steps) {
            result = result.concatMap(passed -> passed ? runStep(step) : rx.Observable.just(Boolean.FALSE));
        }
        return result;
    }

    public static rx.Observable<Boolean> runStep(final PlaybackStep step) {
        return step.check().concatMap(passed -> {
            if (passed) {
                return rx.Observable.just(Boolean.TRUE);
            }
            return step.isRequired() ? step.prompt() : rx.Observable.just(Boolean.TRUE);
        });
    }
}
