package app.core.recordings;

/**
 * Something a screen holds that lets go of its views and requests when the screen goes.
 */
public interface Releasable {
    void release();
}
