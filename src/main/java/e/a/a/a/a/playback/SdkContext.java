package e.a.a.a.a.playback;

/**
 * The debounced action of the player screen's standby timer: once the user has been active, the
 * standby period starts again from its full length.
 */
public final class SdkContext implements Runnable {
    public final BackgroundPlaybackFragment fragment;

    public SdkContext(BackgroundPlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fragment.cancelStandbyTimer();
                fragment.startStandbyTimer();
            }
        });
    }
}
