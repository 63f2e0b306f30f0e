/*
 * Stand-in for a part of the Nielsen App SDK that the SDK copy in app/request (src/main/java) calls
 * and that no registry serves: a plain, local replacement with the called members only; it
 * measures nothing and sends nothing anywhere by itself.
 */
package app.request;

import android.util.Log;

/** The SDK's log switch: whether logging is on, and from which level (D, I, W, E). */
public class AppLogger {
    public static boolean debugEnabled = false;
    public static char logLevel = 'E';
    public static boolean loggingEnabled = false;

    public static int rank(char level) {
        return "DIWE".indexOf(level);
    }

    public static boolean isLevelEnabled(char level) {
        return loggingEnabled && rank(level) >= 0 && rank(level) >= rank(logLevel);
    }

    public static void print(char level, String message) {
        if (!isLevelEnabled(level)) {
            return;
        }
        switch (level) {
            case 'D': Log.d("NielsenAPPSDK", message); break;
            case 'I': Log.i("NielsenAPPSDK", message); break;
            case 'W': Log.w("NielsenAPPSDK", message); break;
            default: Log.e("NielsenAPPSDK", message); break;
        }
    }

    /** Logs an SDK event (code and text) at info level. */
    public void logEvent(int code, String message) {
        print('I', "[" + code + "] " + message);
    }
}
