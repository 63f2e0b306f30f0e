package app.playback.checks;

/**
 * One condition playback needs from the device; check answers the failure, or null when met.
 */
public interface PlaybackCheck {
    Throwable check(boolean phoneMode);
}
