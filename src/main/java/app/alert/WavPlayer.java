package app.alert;

import android.media.AsyncPlayer;

/**
 * Plays an alert's WAV file on its own thread; stop() may be called at any time.
 */
public class WavPlayer {
    public final AsyncPlayer asyncPlayer = new AsyncPlayer("WAVPlayer");
}
