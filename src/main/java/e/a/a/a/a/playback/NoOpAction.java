package e.a.a.a.a.playback;

/**
 * Action that deliberately does nothing.
 */
public final class NoOpAction implements h0.j0.a {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final void call() {
        // Nothing done here
    }
}
