package app.playback.checks.rules;

import android.app.Activity;

import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;

import app.playback.checks.PlaybackCheck;

/**
 * Playback needs a screen that is still shown: an activity that is finishing or destroyed fails.
 */
public class ActivityCheck implements PlaybackCheck {
    public final Activity activity;

    public ActivityCheck(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Throwable check(boolean phoneMode) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return new SimpleException(ErrorType.MEDIA_ERROR, "Activity is closing");
        }
        return null;
    }
}
