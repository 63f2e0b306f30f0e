package e.a.a.a.a.playback;

/** Live playback was refused for the session: the marketing tile takes the video's place. */
public final class SessionCheckCallback implements Runnable {
    public final BackgroundPlaybackFragment fragment;

    public SessionCheckCallback(BackgroundPlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mainHandler.post(new MarketingTileRunnable(fragment));
    }
}
