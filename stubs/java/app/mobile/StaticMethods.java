/*
 * Stand-in for a helper of the Adobe Mobile SDK that the SDK copy in app/analytics/tracking calls
 * under the name app.mobile; it hands on to the served Adobe Mobile library (com.adobe.mobile)
 * where that has a public call.
 */
package app.mobile;

import android.util.Log;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's work queues (h: analytics, m: audience) and its warning log (H). */
public class StaticMethods {
    public static final ExecutorService ANALYTICS = Executors.newSingleThreadExecutor();
    public static final ExecutorService AUDIENCE = Executors.newSingleThreadExecutor();

    public static ExecutorService h() {
        return ANALYTICS;
    }

    public static ExecutorService m() {
        return AUDIENCE;
    }

    public static void H(String format, Object... args) {
        Log.w("ADBMobile", String.format(Locale.ROOT, format, args));
    }
}
