package app.media.tracks;

import android.app.Activity;
import android.util.Log;

import app.media.engine.ConfigFileReader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScreenLockManager {

    /**
     * Each entry counts how many holders asked to keep one activity's screen on.
     */
    public List<WindowRef> windows = null;

    public static ScreenLockManager instance;

    public ScreenLockManager() {
        windows = new ArrayList<WindowRef>();
    }

    /**
     * Logs a debug message when the configured log level allows it.
     */
    public static void log(String info) {
        // Levels at or below 1 enable debug output; higher levels silence this tag.
        if (ConfigFileReader.logLevel <= 1) {
            Log.d("[ScreenLock]", "[ScreenLock]" + info);
        }
    }


    public static class WindowRef {
        /**
         * Held weakly so a tracked activity can still be garbage collected after it is destroyed.
         */
        public WeakReference<Activity> activityRef;
        public int refCount;

        public WindowRef(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
            // Starts at one because creating an entry is itself the first request.
            refCount = 1;
        }
    }
}
