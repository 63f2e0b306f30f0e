// Stand-in for Firebase Crashlytics' core (see e.e.c.g.c): when it started, and its controller.
package e.e.c.g.d.j;

public class CrashlyticsCore {
    /** When the core started, in milliseconds. */
    public final long d = System.currentTimeMillis();

    public final CrashlyticsController g = new CrashlyticsController();
}
