package app.media.engine;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;

import app.media.engine.policy.AdaptationConfig;

/** The adaptive track selection the engine uses, tuned by the adaptation settings. */
public final class AdaptiveSelectionPolicy {
    private AdaptiveSelectionPolicy() {
    }

    /**
     * Switches up only after bufferShiftUpMs of buffer, down once less than bufferShiftDownMs is
     * left, and counts on bandwidthFractionPercent of the measured bandwidth.
     */
    public static class AdaptiveSelectionFactory extends AdaptiveTrackSelection.Factory {
        public AdaptiveSelectionFactory(AdaptationConfig settings) {
            super(settings.bufferShiftUpMs, settings.bufferShiftDownMs,
                    AdaptiveTrackSelection.DEFAULT_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS,
                    settings.bandwidthFractionPercent / 100f);
        }
    }
}
