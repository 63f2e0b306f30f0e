/*
 * Turns the main media session's playback state into an RxJava stream. getInstance hands out one
 * shared, lazily created repository. Each subscription to observePlaybackState reads the session
 * holder's controller anew, emits its current state and then forwards changes through a callback
 * registered for that subscriber alone.
 */
package app.tvcontroller.playback;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.playback.MediaSessionHolder;
import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;

/**
 * The main playback's state as a stream: each subscriber gets the main session's current state,
 * then every change, until it unsubscribes.
 */
public final class PlaybackRepository {
    private static PlaybackRepository instance;

    /**
     * synchronized so that first calls from two threads cannot create two instances.
     */
    public static synchronized PlaybackRepository getInstance() {
        if (instance == null) {
            instance = new PlaybackRepository();
        }
        return instance;
    }

    /** Emits the main session's playback states; completes at once when no main session lives. */
    public Observable<PlaybackStateCompat> observePlaybackState() {
        return Observable.create(new Action1<Emitter<PlaybackStateCompat>>() {
            @Override
            public void call(final Emitter<PlaybackStateCompat> emitter) {
                // The controller is read once per subscription; a session created later is not
                // seen until the stream is subscribed again.
                final MediaControllerCompat mediaController = MediaSessionHolder.getInstance().mediaController;
                if (mediaController == null) {
                    emitter.onCompleted();
                    return;
                }
                final MediaControllerCompat.Callback callback = new MediaControllerCompat.Callback() {
                    @Override
                    public void onPlaybackStateChanged(PlaybackStateCompat state) {
                        emitter.onNext(state);
                    }

                    @Override
                    public void onSessionDestroyed() {
                        emitter.onCompleted();
                    }
                };
                // Set before registering, so that unsubscribing removes this subscriber's callback
                // from the controller.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() {
                        mediaController.unregisterCallback(callback);
                    }
                });
                // The current state goes out first, then later changes; a null state emits
                // nothing. With LATEST backpressure a slow subscriber gets only the newest pending
                // state.
                PlaybackStateCompat current = mediaController.getPlaybackState();
                if (current != null) {
                    emitter.onNext(current);
                }
                mediaController.registerCallback(callback);
            }
        }, Emitter.BackpressureMode.LATEST);
    }
}
