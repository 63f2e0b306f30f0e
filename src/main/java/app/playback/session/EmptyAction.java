package app.playback.session;

public final class EmptyAction implements h0.j0.a {

    public static final EmptyAction INSTANCE = new EmptyAction();

    @Override
    public final void call() {
        String tag = ForwardingPlaybackListener.TAG;
    }
}
