/*
 * Shared no-op Action0 reached through INSTANCE; calling it changes no state and produces no
 * output.
 */
package app.playback.session;

public final class EmptyAction implements rx.functions.Action0 {

    public static final EmptyAction INSTANCE = new EmptyAction();

    @Override
    public final void call() {
        String tag = ForwardingPlaybackListener.TAG;
    }
}
