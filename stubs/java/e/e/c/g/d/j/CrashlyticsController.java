// Stand-in for Firebase Crashlytics' controller (see e.e.c.g.c): keeps in memory what the app
// reports, in the order its worker ran the reports.
package e.e.c.g.d.j;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CrashlyticsController {
    /** The app's context; null until one is set. */
    public Context b_3;

    public final UserMetadata e_4 = new UserMetadata();

    public final BackgroundWorker f_3 = new BackgroundWorker();

    /** The non-fatal exceptions recorded. */
    public final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<Throwable>());

    /** The log lines recorded, each led by its time since the core started. */
    public final List<String> logs = Collections.synchronizedList(new ArrayList<String>());

    /** The custom keys last written. */
    public volatile Map<String, String> keys = Collections.emptyMap();

    /** The user id last written. */
    public volatile String userId;
}
