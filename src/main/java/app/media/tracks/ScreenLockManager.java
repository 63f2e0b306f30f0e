/*
 * Keeps an activity's screen from auto-locking while at least one caller holds it, counting holds
 * per activity in a list of weak references. ref adds a hold and, for the first one, posts
 * ScreenOnRunnable to the UI thread; unref drops one and, at zero, removes the entry and posts
 * ScreenOffRunnable. Both are synchronized on the instance, so count changes and flag posts stay
 * paired. getInstance lazily creates one shared instance.
 */
package app.media.tracks;

import android.app.Activity;
import android.util.Log;

import app.media.engine.ConfigFileReader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScreenLockManager {

    /**
     * One entry per live activity; entries whose activity was garbage-collected are pruned during
     * lookups.
     */
    public List<WindowRef> windows = null;

    public static ScreenLockManager instance;

    public ScreenLockManager() {
        windows = new ArrayList<WindowRef>();
    }

    public static synchronized ScreenLockManager getInstance() {
        if (instance == null) {
            instance = new ScreenLockManager();
        }
        return instance;
    }

    /** Keeps the activity's screen on; the first holder sets the flag. */
    public synchronized void ref(Activity activity) {
        // A repeated ref only bumps the count, so the flag is posted once per activity.
        WindowRef entry = find(activity);
        if (entry != null) {
            entry.refCount++;
            return;
        }
        windows.add(new WindowRef(activity));
        log("screen on for " + activity);
        activity.runOnUiThread(new ScreenOnRunnable(this, activity));
    }

    /** Releases one hold; the last one lets the screen lock again. */
    public synchronized void unref(Activity activity) {
        WindowRef entry = find(activity);
        if (entry == null) {
            return;
        }
        // An unref for an activity never held, or already released, does nothing. Example: two
        // refs give count 2; the first unref leaves 1, the second reaches 0 and clears the flag.
        if (--entry.refCount <= 0) {
            windows.remove(entry);
            log("screen off for " + activity);
            activity.runOnUiThread(new ScreenOffRunnable(this, activity));
        }
    }

    private WindowRef find(Activity activity) {
        // Entries whose activity was collected are dropped on the way.
        for (int i = windows.size() - 1; i >= 0; i--) {
            Activity held = windows.get(i).activityRef.get();
            if (held == null) {
                // Iterating from the end keeps remove(i) from shifting entries still to be
                // visited.
                windows.remove(i);
            } else if (held == activity) {
                return windows.get(i);
            }
        }
        return null;
    }

    /**
     * Logs a debug message when the configured log level allows it.
     */
    public static void log(String info) {
        // Only levels 0 and 1 of the config reader produce output.
        if (ConfigFileReader.logLevel <= 1) {
            Log.d("[ScreenLock]", "[ScreenLock]" + info);
        }
    }


    public static class WindowRef {
        public WeakReference<Activity> activityRef;
        public int refCount;

        public WindowRef(Activity activity) {
            // The weak reference lets a finished activity be collected despite the entry; the
            // count starts at 1 for the hold that created it.
            activityRef = new WeakReference<Activity>(activity);
            refCount = 1;
        }
    }
}
