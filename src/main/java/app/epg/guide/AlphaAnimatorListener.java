/*
 * Applies each animation frame's integer value as the alpha of a recording indicator's icon, when
 * that icon exists.
 */
package app.epg.guide;

import android.animation.ValueAnimator;

public final class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final EpgProgramAdapter.RecordingIndicator holder;

    public AlphaAnimatorListener(EpgProgramAdapter.RecordingIndicator recordingIndicator) {
        this.holder = recordingIndicator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        EpgProgramAdapter.RecordingIndicator recordingIndicator = this.holder;
        // Requires an Integer-valued animator, such as one from ofInt; other value types throw
        // ClassCastException.
        int alpha = (Integer) valueAnimator.getAnimatedValue();
        if (recordingIndicator.recordIcon != null) {
            recordingIndicator.recordIcon.setAlpha(alpha);
        }
    }
}
