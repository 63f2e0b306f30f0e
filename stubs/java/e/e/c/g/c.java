// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, which no registry
// serves), under the shrunk names that com/symerex/client/crashlytics calls: only those members.
// It sends nothing: it keeps the logs, exceptions, keys and user id it is given in memory.
package e.e.c.g;

import e.e.c.g.d.j.CrashlyticsCore;

/** The Crashlytics entry point: one instance for the process. */
public class c {
    private static c instance;

    /** The core that records what the app reports. */
    public final CrashlyticsCore a = new CrashlyticsCore();

    public static synchronized c a() {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }
}
