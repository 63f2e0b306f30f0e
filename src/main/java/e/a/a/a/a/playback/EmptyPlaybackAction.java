/*
 * A shared Action0 whose call only reads PlaybackHelper.TAG into a local and has no other effect.
 */
package e.a.a.a.a.playback;

public final class EmptyPlaybackAction implements rx.functions.Action0 {
    public static final EmptyPlaybackAction INSTANCE = new EmptyPlaybackAction();

    @Override
    public final void call() {
        String tag = PlaybackHelper.TAG;
    }
}
