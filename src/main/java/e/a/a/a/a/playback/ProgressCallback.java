/*
 * An Action1 that receives a Long and seeks the overlay by one step in the stored direction. It
 * passes the value only when mode is 25, and passes 0 for any other mode.
 */
package e.a.a.a.a.playback;

public final class ProgressCallback implements rx.functions.Action1 {
    public final PlaybackOverlayFragment overlay;
    public final int mode;
    public final int direction;

    @Override
    public final void call(Object result) {
        PlaybackOverlayFragment playbackOverlayFragment = this.overlay;
        int mode = this.mode;
        int direction = this.direction;
        Long value = (Long) result;
        // For example, mode 25 with value 5000 calls seekByStep(direction, 5000); mode 24 with the
        // same value passes 0.
        playbackOverlayFragment.seekByStep(direction, Long.valueOf(mode == 25 ? value.longValue() : 0L));
    }

    public ProgressCallback(PlaybackOverlayFragment overlay, int mode, int direction) {
        this.overlay = overlay;
        this.mode = mode;
        this.direction = direction;
    }

}
