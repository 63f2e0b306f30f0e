/*
 * Rx callback that ignores the value it receives and restarts the owner's playback with the tag
 * and position captured when the handler was built.
 */
package app.player.session;

public final class PlaybackErrorHandler implements rx.functions.Action1 {
    public final String tag;
    public final long position;
    public final LiveProgramPlayer owner;

    public PlaybackErrorHandler(LiveProgramPlayer owner, String tag, long position) {
        this.owner = owner;
        this.tag = tag;
        this.position = position;
    }

    @Override
    public final void call(Object value) {
        this.owner.startPlayback(this.tag, this.position);
    }
}
