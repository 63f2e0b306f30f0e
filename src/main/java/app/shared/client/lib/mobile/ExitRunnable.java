package app.shared.client.lib.mobile;

import com.symerex.client.connect.mobile.MainActivity;

/**
 * Runs a while after the first back press: the press no longer counts, so leaving the main
 * screen takes two presses close together.
 */
public final class ExitRunnable implements Runnable {
    public final MainActivity activity;

    public ExitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
