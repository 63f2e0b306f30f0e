/*
 * Clears FLAG_KEEP_SCREEN_ON from the activity's window; ScreenLockManager.unref posts it to the
 * UI thread when the last hold is released.
 */
package app.media.tracks;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Disable screen not auto-locked
 */

public class ScreenOffRunnable implements Runnable {
    public final Activity activity;

    public ScreenOffRunnable(ScreenLockManager managerInstance, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
