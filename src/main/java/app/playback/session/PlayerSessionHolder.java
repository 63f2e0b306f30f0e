package app.playback.session;

/** A handle on a created media session: the session, and its release. */
public interface PlayerSessionHolder {
    MediaSessionController getSession();

    void release();
}
