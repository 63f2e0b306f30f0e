// Stand-in for Firebase Crashlytics' own logger (see e.e.c.g.c): writes to the Android log.
package e.e.c.g.d;

import android.util.Log;

public class b {
    public static final b a = new b();

    public void d(String message) {
        Log.d("FirebaseCrashlytics", message);
    }

    public void f(String message) {
        Log.w("FirebaseCrashlytics", message);
    }

    public void b(String message) {
        Log.i("FirebaseCrashlytics", message);
    }
}
