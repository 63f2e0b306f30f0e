/*
 * A shared, stateless Action0 whose call does nothing, for callers that need an action value.
 */
package e.a.a.a.a.playback;

public final class NoOpAction implements rx.functions.Action0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final void call() {
        // Nothing done here
    }
}
