/*
 * Adds FLAG_KEEP_SCREEN_ON to the activity's window; ScreenLockManager.ref posts it to the UI
 * thread for an activity's first hold.
 */
package app.media.tracks;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Enable screen not auto-locked
 */

public class ScreenOnRunnable implements Runnable {
    public final Activity activity;

    public ScreenOnRunnable(ScreenLockManager managerInstance, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
