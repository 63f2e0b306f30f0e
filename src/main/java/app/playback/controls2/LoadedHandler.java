/*
 * Stateless Rx callback, shared through INSTANCE, that ignores its value and cancels the pending
 * playback subscription.
 */
package app.playback.controls2;

public final class LoadedHandler implements rx.functions.Action1 {

    public static final LoadedHandler INSTANCE = new LoadedHandler();

    @Override
    public void call(Object emitted) {
        PlaybackFlowController.cancelPlaybackSubscription();
    }
}
