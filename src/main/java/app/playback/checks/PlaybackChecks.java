package app.playback.checks;

import rx.Completable;

/**
 * Runs the device checks before playback; phoneMode tells them a phone (not a tablet) plays.
 */
public class PlaybackChecks {
    public boolean phoneMode;

    /** A completable that completes when the check is met and fails with its error otherwise. */
    public Completable toCompletable(PlaybackCheck check) {
        return Completable.defer(() -> {
            Throwable failure = check.check(phoneMode);
            return failure == null ? Completable.complete() : Completable.error(failure);
        });
    }
}
