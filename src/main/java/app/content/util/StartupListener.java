package app.content.util;

/**
 * Told once the app's startup sequence has run, so a screen can load what needs a started app.
 */
public interface StartupListener {
    void onStartupSequenceDone();
}
