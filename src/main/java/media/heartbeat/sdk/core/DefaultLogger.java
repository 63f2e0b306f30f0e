package media.heartbeat.sdk.core;

import android.util.Log;

/**
 * The heartbeat code's logger: writes to the Android log, tags led by the SDK's prefix. Debug and
 * info lines are written only while enabled; warnings and errors always.
 */
public class DefaultLogger implements Logger {
    private static final String PREFIX = "Heartbeat.";

    public boolean enabled;

    public String formatTag(String tag) {
        return PREFIX + tag;
    }

    @Override
    public void debug(String tag, String message) {
        if (enabled) {
            Log.d(formatTag(tag), message);
        }
    }

    @Override
    public void info(String tag, String message) {
        if (enabled) {
            Log.i(formatTag(tag), message);
        }
    }

    @Override
    public void warn(String tag, String message) {
        Log.w(formatTag(tag), message);
    }

    @Override
    public void error(String tag, String message) {
        Log.e(formatTag(tag), message);
    }
}
